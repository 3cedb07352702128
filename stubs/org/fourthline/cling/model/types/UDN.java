// Cling stand-in: a unique device name, "uuid:<identifier>".
package org.fourthline.cling.model.types;

/**
 * Unlike Cling's UDN, two of these with the same string are not equal here.
 */
public class UDN {

    private final String identifierString;

    public UDN(String identifierString) {
        this.identifierString = identifierString;
    }

    public String getIdentifierString() {
        return identifierString;
    }

    @Override
    public String toString() {
        return "uuid:" + identifierString;
    }
}

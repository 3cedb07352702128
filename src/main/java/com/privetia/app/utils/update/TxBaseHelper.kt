/*
 * An empty class: it declares no members and no behavior.
 */
package com.privetia.app.utils.update

class TxBaseHelper

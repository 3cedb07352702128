/*
 * Names two delete modes, NORMAL and ALL, as a fixed choice.
 */
package com.privetia.app.ui.mine

enum class DeleteAction {
    NORMAL,
    ALL
}

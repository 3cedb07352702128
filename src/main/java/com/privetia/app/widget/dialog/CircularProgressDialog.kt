/*
 * Declares an empty class with no members or supertype.
 */
package com.privetia.app.widget.dialog

class CircularProgressDialog

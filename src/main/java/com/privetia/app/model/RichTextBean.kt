/*
 * An HTML string, such as the rule text returned by getRules.
 */
package com.privetia.app.model

data class RichTextBean(val html: String = "")

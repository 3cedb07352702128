/*
 * An empty class that declares no properties, methods or constructor parameters.
 */
package com.privetia.app.model

class ViewMessage

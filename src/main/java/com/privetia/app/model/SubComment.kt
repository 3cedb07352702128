package com.privetia.app.model

class SubComment

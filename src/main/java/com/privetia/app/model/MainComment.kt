package com.privetia.app.model

class MainComment

package com.privetia.app.model

class VideoItemBean

package com.privetia.app.model

class InviteData

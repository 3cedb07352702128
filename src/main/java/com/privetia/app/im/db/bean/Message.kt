package com.privetia.app.im.db.bean

/** A message kept on the device by id (ChatFragment.messageCache); the chat cache itself is ChatMessageSharedPreferencesHelper. */
class Message

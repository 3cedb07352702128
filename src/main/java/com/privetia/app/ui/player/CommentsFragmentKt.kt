package com.privetia.app.ui.player

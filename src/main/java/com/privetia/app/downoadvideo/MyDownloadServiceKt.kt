package com.privetia.app.downoadvideo

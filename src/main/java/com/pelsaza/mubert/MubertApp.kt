package com.pelsaza.mubert

import android.app.Application

class MubertApp : Application()

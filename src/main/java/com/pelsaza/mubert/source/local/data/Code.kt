package com.pelsaza.mubert.source.local.data

import android.support.annotation.Keep

@Keep
data class Code(

        val unid: Int, var code: String? = ""
)

package com.pelsaza.mubert.presentation.fragments

/** How the user signed in: by e-mail and password (AUTH), or with Facebook. */
enum class FlowType { AUTH, FACEBOOK }

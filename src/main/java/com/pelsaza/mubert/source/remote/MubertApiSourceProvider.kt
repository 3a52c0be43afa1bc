/*
 * The one shared source of MubertApi calls, set up by AbstractApiSourceProvider from the
 * interface's class.
 */
package com.pelsaza.mubert.source.remote

object MubertApiSourceProvider : AbstractApiSourceProvider<MubertApi>(MubertApi::class.java)

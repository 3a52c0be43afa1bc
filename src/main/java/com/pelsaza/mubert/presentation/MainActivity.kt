package com.pelsaza.mubert.presentation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pelsaza.mubert.R
import com.pelsaza.mubert.presentation.fragments.SplashFragment

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frame_fragment, SplashFragment())
                .commit()
        }
    }
}

/*
 * onCreate sets up the toolbar and title. It then reuses a fragment already in the container, or
 * creates the named class by reflection with all intent extras as its arguments. The fragment is
 * kept so that onKeyDown can offer keys to a BaseFragment first. The toolbar's up button finishes
 * the activity.
 */
package com.vellarex.ibd.base.model.easy

import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.vellarex.ibd.base.model.R
import com.vellarex.ibd.base.model.base.BaseFragment

/**
 * Hosts any fragment by its class name (extra "className") under a title bar (extra "title"); the
 * fragment gets the other extras as its arguments. A name that can't be loaded shows
 * ErrorInfoFragment.
 */
class EasyMainActivity : AppCompatActivity() {

    private var fragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_easy_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.easy_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = intent.getStringExtra("title") ?: ""

        // After recreation the fragment manager restores the earlier page, so a new one is only
        // created on first launch.
        fragment = supportFragmentManager.findFragmentById(R.id.easy_container)
        if (fragment == null) {
            val page = try {
                // A missing name becomes "", which Class.forName rejects. That failure, a
                // non-Fragment class, or a class without a public no-argument constructor all fall
                // back to ErrorInfoFragment.
                Class.forName(intent.getStringExtra("className") ?: "").newInstance() as Fragment
            } catch (e: Exception) {
                ErrorInfoFragment()
            }
            // The arguments also carry "className" and "title".
            page.arguments = intent.extras ?: Bundle()
            supportFragmentManager.beginTransaction().add(R.id.easy_container, page).commit()
            fragment = page
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val page = fragment
        // When the fragment returns true, the key stops here; otherwise the activity's default
        // handling runs.
        if (page is BaseFragment && page.onKeyDown(keyCode, event)) return true
        return super.onKeyDown(keyCode, event)
    }
}

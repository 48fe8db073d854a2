/*
 * Follows a picture from PictureActivity into the crop screen and back out as a CameraEvent. The
 * test writes a wide PNG into the cache and registers Crops on the default EventBus to collect
 * published paths. It then hands the file to PictureActivity as if the user had picked it, and
 * confirms the crop on the screen started next.
 */
package com.vellarex.busintelligentonline.functional.other.cut

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.vellarex.busintelligentonline.event.CameraEvent
import com.vellarex.busintelligentonline.functional.startNext
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.activity.PictureActivity
import com.vellarex.testing.ServerTest
import com.vellarex.user.tap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CutFragmentTest : ServerTest() {
    class Crops { val paths = ArrayList<String>(); @Subscribe fun on(e: CameraEvent) { paths.add(e.path) } }

    @Test
    fun aChosenPictureIsCroppedSquareAndReturned() {
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "pictures").apply { mkdirs() }
        val picture = File(dir, "wide.png")
        // At 80 by 40 pixels the picture is not square, so a square result shows that the crop
        // changed it.
        picture.outputStream().use { Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val crops = Crops().also { EventBus.getDefault().register(it) }

        // a picture chosen in PictureActivity with a crop type goes to CutFragment
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), PictureActivity::class.java).putExtra("type", 1)
        // The activity is created and started but not resumed, and onSingleImageSelected is called
        // directly in place of the picker.
        Robolectric.buildActivity(PictureActivity::class.java, intent).create().start().get().onSingleImageSelected(picture.path)
        val cut = startNext()!!.get()
        assertEquals(picture.path, cut.intent.getStringExtra("object"))
        tap(cut.findViewById(R.id.toolbar_right_title))

        // the square frame is saved beside the picture and its path returned
        assertTrue(cut.isFinishing)
        // single() also fails the test unless exactly one path was posted.
        val saved = BitmapFactory.decodeFile(crops.paths.single())
        assertEquals(dir, File(crops.paths.single()).parentFile)
        assertEquals(saved.width, saved.height)
        // The default EventBus lives as long as the process, so unregistering stops this
        // subscriber from collecting events in later tests.
        EventBus.getDefault().unregister(crops)
    }
}

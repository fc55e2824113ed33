/*
 * Shows the bundled image list as a whole screen. A tap returns the picked drawable id under the
 * extra "image" and finishes the activity.
 */
package xyz.melsavan.countdown

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class ImagePickerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ImagePickerDialog.imageList(this) {
            // the result code that NewItemActivity.onActivityResult looks for
            setResult(23489, Intent().putExtra("image", it))
            finish()
        })
    }
}

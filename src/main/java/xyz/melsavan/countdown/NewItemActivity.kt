/*
 * Creates or edits one countdown entry on a single screen. The entry being edited, its id and the
 * preview bitmap are kept in companion-object fields, so they are shared across instances and
 * outlive any one activity. onCreate either loads an existing row by the id extra and then wires
 * the views, or wires them straight away. From then on, listeners write the name, the dates and
 * the image choice into currentItem. save inserts the entry and writes tmpBitmap to a private file
 * scaled to 640 pixels wide; close then resets the shared state, starts the widget service and
 * finishes.
 */
package xyz.melsavan.countdown

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.drawable.VectorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.util.Date
import kotlin.math.roundToInt

class NewItemActivity : AppCompatActivity() {

    companion object {
        const val TAG = "NewItemActivity"

        const val REQUEST_IMAGE = 3243
        const val REQUEST_PICK_IMAGE = 8426
        /**
         * Lives in the companion, so it outlasts the activity until close clears it. It is filled
         * by the gallery result, by updateImage and by ImagePreviewDialog, and save writes it to
         * disk whenever useCustomImage is true.
         */
        var tmpBitmap: Bitmap? = null

        /**
         * Shared, mutable entry that the listeners change in place. close replaces it with a blank
         * one, so the next screen starts empty.
         */
        var currentItem: Countdown = Countdown("", Date(), false, Date(), false, null)
        /**
         * A non-null value marks edit mode, which makes onCreateOptionsMenu add the edit menu.
         */
        var id: Int? = null

        const val ID_EXTRA = "id"

    }

    /**
     * Reads currentItem for the dates and image, so it must run after that entry is set. In edit
     * mode, loadItem calls it only after the database read has finished.
     */
    private fun initFields() {
        findViewById<TextView>(R.id.tvTargetDate).also {
            it.text = Utils.dateToString(currentItem.targetDate)
        }

        findViewById<TextView>(R.id.tvTargetDate).setOnClickListener {
            Utils.pickDate(currentItem.targetDate, null, applicationContext) { d ->
                currentItem.targetDate = d
                findViewById<TextView>(R.id.tvTargetDate).also {
                    it.text = Utils.dateToString(d)
                }
            }
        }

        findViewById<TextView>(R.id.tvStartDate).setOnClickListener(StartDateClickListener(this))

        findViewById<EditText>(R.id.eTName).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Copies the whole text from the field on every change, so currentItem.name always
                // matches what is shown.
                currentItem.name = findViewById<EditText>(R.id.eTName).text.toString()
            }
        })

        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            save()
        }

        findViewById<TextView>(R.id.tvImageFromGallery).setOnClickListener {
            val p = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(p, REQUEST_IMAGE)
        }

        updateStartDate()
        // With null, this shows the stored custom image when the entry has one; otherwise it shows
        // the default wood background.
        updateImage(null)

        findViewById<TextView>(R.id.tvMoveContent).setOnClickListener {
            ImagePreviewDialog(this, currentItem).show()
        }

        findViewById<ImageView>(R.id.ivClearStart).setOnClickListener {
            currentItem.startDate = null
            updateStartDate()
        }

        findViewById<TextView>(R.id.tvPickImage).setOnClickListener {
            Log.d(TAG, "initFields: pick image")
            val p = Intent(this, ImagePickerActivity::class.java)
            startActivityForResult(p, REQUEST_PICK_IMAGE)
        }
    }

    /**
     * With null and a stored custom image, it reloads that file through getBitmap and leaves the
     * flags as they are. In every other case it decodes the given resource, or bg_wood by default,
     * and sets useCustomImage, so even a fresh entry saves an image file.
     */
    private fun updateImage(imageId: Int?) {
        if (imageId == null && currentItem.useCustomImage && currentItem.customImage != null) {
            tmpBitmap = currentItem.getBitmap(applicationContext)
            findViewById<ImageView>(R.id.ivPreview).setImageBitmap(tmpBitmap)
            return
        }
        var id = R.drawable.bg_wood
        if (imageId != null) {
            id = imageId
        }
        tmpBitmap = BitmapFactory.decodeResource(resources, id)
        // decodeResource returns null for resources it cannot decode as a bitmap, such as vectors,
        // so the drawable is rendered to a bitmap instead.
        if (tmpBitmap == null) {
            tmpBitmap =
                (ResourcesCompat.getDrawable(resources, id, null) as VectorDrawable).toBitmap()
        }
        findViewById<ImageView>(R.id.ivPreview).setImageBitmap(tmpBitmap)
        currentItem.useCustomImage = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_item)
        // Only an intent carrying the id extra opens in edit mode; any other intent starts a new
        // entry.
        if (intent.extras?.containsKey(ID_EXTRA) == true) {
            Log.d(TAG, "onCreate: should edit ${intent.extras!!.getInt(ID_EXTRA)}")
            id = intent.extras!!.getInt(ID_EXTRA)
            loadItem(id!!)
        } else {
            initFields()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.miRemove) {
            // Deletes the current entry in a coroutine and calls close only after the delete has
            // returned.
            lifecycleScope.launch {
                AppDatabase.getInstance(applicationContext).CountdownDao().delete(currentItem)
                close()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if(id != null) {
            val inflater: MenuInflater = menuInflater
            inflater.inflate(R.menu.edit_item_menu, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    internal fun updateStartDate() {
        if (currentItem.startDate != null) {
            findViewById<ImageView>(R.id.ivClearStart).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvStartDate).text = Utils.dateToString(currentItem.startDate!!)
        } else {
            findViewById<ImageView>(R.id.ivClearStart).visibility = View.GONE
            // Placeholder shown while no start date is set; the clear icon is hidden along with
            // it.
            findViewById<TextView>(R.id.tvStartDate).text = "picky pick"
        }
    }

    private fun loadItem(itemId: Int) {
        lifecycleScope.launch {
            val item = AppDatabase.getInstance(applicationContext).CountdownDao().getCountdown(itemId)
            // Replaces the shared entry before any view is filled, so every listener set up by
            // initFields edits the loaded row.
            currentItem = item
            findViewById<TextView>(R.id.tvTargetDate).text = Utils.dateToString(item.targetDate)
            findViewById<EditText>(R.id.eTName).setText(item.name)
            initFields()
        }
    }


    private fun save() {
        // On the first save, a millisecond timestamp becomes the file name. Later saves keep that
        // name, so editing overwrites the same file.
        if (currentItem.useCustomImage) {
            currentItem.customImage =
                currentItem.customImage ?: System.currentTimeMillis().toString()
        }

        lifecycleScope.launch {
            val db = AppDatabase.getInstance(applicationContext).CountdownDao()
            db.insertAll(currentItem)
            val appFilename = currentItem.customImage
            if (currentItem.useCustomImage && appFilename != null && tmpBitmap != null) {
                val stream =
                    applicationContext.openFileOutput(appFilename, MODE_PRIVATE)
                // scale to width 640, keeping the aspect ratio
                val height = tmpBitmap!!.height.toDouble()
                // For example, a 1280x960 bitmap gives 960 × (640 / 1280) = 480, so the result is
                // 640x480.
                val scaledHeight = (height * (640.0 / tmpBitmap!!.width)).roundToInt()
                val fittingBm = Bitmap.createScaledBitmap(tmpBitmap!!, 640, scaledHeight, true)
                // PNG is lossless, so the quality value of 90 has no effect on the output.
                fittingBm.compress(Bitmap.CompressFormat.PNG, 90, stream)
                stream.close()
            }
            close()
            // Runs after close, so the widget service is stopped and started again once the
            // activity is finishing.
            applicationContext.stopService(Intent(applicationContext, UpdateWidgetService::class.java))
            applicationContext.startService(Intent(applicationContext, UpdateWidgetService::class.java))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "onActivityResult: $resultCode - ${data?.hasExtra("test")}")
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK && data != null) {
                val selectedImage: Uri = data.data!!

                // ImageDecoder exists only from Android Q; older versions fall back to
                // MediaStore.getBitmap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    tmpBitmap = ImageDecoder.decodeBitmap(
                        ImageDecoder.createSource(
                            this.contentResolver,
                            selectedImage
                        )
                    )
                } else {
                    tmpBitmap = MediaStore.Images.Media.getBitmap(
                        this.contentResolver,
                        selectedImage
                    )
                }
                Log.d(TAG, "onActivityResult: ${tmpBitmap?.width} - ${tmpBitmap?.height}")
                Log.d(TAG, "onActivityResult: dens ${tmpBitmap?.density}")
                findViewById<ImageView>(R.id.ivPreview).setImageBitmap(tmpBitmap)
            }
        } else if (resultCode == 23489) {
            Log.d(TAG, "onActivityResult: picked image ${data?.hasExtra("image")}")
            val id = data?.getIntExtra("image", 0)
            updateImage(id)
            Log.d(TAG, "onActivityResult: id $id")
        } else if (requestCode == ImagePreviewDialog.REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            // The dialog decodes the photo itself, and its bitmap becomes the one save will write.
            tmpBitmap = ImagePreviewDialog.shown?.setImageFromPhotos(data.data!!)
        }
    }

    /**
     * Also reached from delete, save and back, so every exit clears the shared entry, the id and
     * the bitmap.
     */
    fun close() {
        id = null
        currentItem =
            Countdown("", Date(), false, Date(), false, null)
        tmpBitmap = null
        applicationContext.startService(Intent(applicationContext, UpdateWidgetService::class.java))
        finish()
    }

    override fun onBackPressed() {
        // Back runs close instead of the default handling, so unsaved edits are dropped.
        close()
    }
}

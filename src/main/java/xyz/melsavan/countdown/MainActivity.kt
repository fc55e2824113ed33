/*
 * Shows the saved countdowns in a list and lets the user add one through a name dialog, with
 * either a bundled drawable or a photo from the gallery, or remove one. Each added image is scaled
 * to 640 pixels wide and written as a PNG to app-private storage. The file is named by the current
 * time, and that name is also stored in the countdown's customImage. The list is reloaded from the
 * app database on resume, after a removal and after an insert. persistCountdownWithBitmap reads
 * the name and date from the dialog field, so that field must be set before an image is saved.
 */
package xyz.melsavan.countdown

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.drawable.VectorDrawable
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import java.util.Date

import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.math.roundToInt

class MainActivity : AppCompatActivity() {
    /**
     * Latest create dialog; it stays referenced after dismissal because the save path still reads
     * its name and targetDate.
     */
    var dialog: NewItemNameDialog? = null

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    companion object {
        const val TAG = "MainActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        firebaseAnalytics = Firebase.analytics

        setContentView(R.layout.activity_main)
        rvList.layoutManager = LinearLayoutManager(this)

        // Starts the widget update service on each create of this screen.
        applicationContext.startService(Intent(applicationContext, UpdateWidgetService::class.java))

        fabNewItem.setOnClickListener {
            openCreateDialog()
        }

        fabWidgetSetting.setOnClickListener {
            startActivity(Intent(applicationContext, WidgetSettingsActivity::class.java))
        }

        MobileAds.initialize(
            this
        ) { Log.d(TAG, "onCreate: add init done") }


        loadAd()
    }

    private fun openCreateDialog() {
        val bundle = Bundle()
        bundle.putString("dialog", "new_item")
        firebaseAnalytics.logEvent(AnalyticEvent.DIALOG_OPEN, bundle)


        val dialog = NewItemNameDialog(
            this, this
        ) { drawableId ->
            // resources that are not bitmaps are rendered from their vector drawable
            val bitmap: Bitmap =
                BitmapFactory.decodeResource(
                    applicationContext.resources, drawableId
                )
                    ?: run {
                        // The cast throws if the resource is neither a decodable bitmap nor a
                        // VectorDrawable.
                        val vectorDrawable: VectorDrawable =
                            ResourcesCompat.getDrawable(
                                applicationContext.resources, drawableId, null
                            ) as VectorDrawable
                        vectorDrawable.toBitmap()
                    }

            // The save reads this.dialog, which is assigned only after show(), so this callback
            // must not run before that assignment.
            persistCountdownWithBitmap(bitmap)
        }
        dialog.show()
        this.dialog = dialog
    }

    /**
     * Adds a banner ad view into the ad container and requests an ad for it.
     */
    private fun loadAd() {
        val adView = AdView(applicationContext)
        flAdContainer.addView(adView)

        adView.adSize = AdSize.BANNER
        // put unit id from adMOB here
        adView.adUnitId = "ca-app-pub-0000000000000000/0000000000"

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    override fun onResume() {
        super.onResume()

        // The adapter is rebuilt on every resume so the list matches the database; it must be set
        // before checkIfNoItems, which casts rvList.adapter.
        lifecycleScope.launch {
            val list = getList().toMutableList()
            rvList.adapter = MyAdapter(list, RemoveItemCallback(this@MainActivity))
            checkIfNoItems()
            (rvList.adapter as MyAdapter).notifyDataSetChanged()
        }
    }

    /**
     * Shows the empty-state text only when the adapter's list has no items; the cast fails if no
     * adapter is set yet.
     */
    private fun checkIfNoItems() {
        val adapter = rvList.adapter as MyAdapter
        if (adapter.list.isEmpty()) {
            tvNoItems.visibility = View.VISIBLE
        } else {
            tvNoItems.visibility = View.GONE
        }

    }

    /**
     * An id that is not in the adapter's list ends the coroutine without any change.
     */
    fun remove(itemId: Int) {
        lifecycleScope.launch {
            val itemToRemove = (rvList.adapter as MyAdapter).list.firstOrNull {
                it.id == itemId
            } ?: return@launch
            // The position is taken from the old list before it is replaced, so notifyItemRemoved
            // reports where the row was.
            val indexOfRemoved = (rvList.adapter as MyAdapter).list.indexOf(itemToRemove)

            //remove item from db
            AppDatabase.getInstance(applicationContext!!).CountdownDao().delete(itemToRemove)
            val list = getList().toMutableList()
            (rvList.adapter as MyAdapter).list = list


            //update list with new items
            rvList.adapter?.notifyItemRemoved(indexOfRemoved)
            // Covers every old position so the remaining rows rebind; for example, removing one of
            // 3 items leaves 2, and the loop notifies positions 0, 1 and 2.
            for (i in 0 until list.size + 1) {
                rvList.adapter?.notifyItemChanged(i)
            }
            checkIfNoItems()

            //refresh widgets
            applicationContext.stopService(
                Intent(
                    applicationContext, UpdateWidgetService::class.java
                )
            )
            // Stopping and then starting the service runs its start logic again after the
            // deletion.
            applicationContext.startService(
                Intent(
                    applicationContext, UpdateWidgetService::class.java
                )
            )
        }
    }

    suspend fun getList(): List<Countdown> {
        return AppDatabase.getInstance(applicationContext!!).CountdownDao().getAll()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handles a gallery result for the create dialog only while a dialog exists; the dialog is
        // dismissed but kept, because the save needs its fields.
        if (requestCode == NewItemNameDialog.REQUEST_IMAGE && resultCode == RESULT_OK && data != null && dialog != null) {
            Log.d(
                TAG, "onActivityResult: got image?? ${dialog?.name} -  ${dialog?.targetDate}"
            )
            dialog?.dismiss()

            // Throws if the result intent carries no URI.
            val selectedImage = data.data!!
            // API 29 and up decodes with ImageDecoder; older versions use
            // MediaStore.Images.Media.getBitmap.
            val tmpBitmap: Bitmap = if (Build.VERSION.SDK_INT >= 29) {
                val source: ImageDecoder.Source =
                    ImageDecoder.createSource(this.contentResolver, selectedImage)
                ImageDecoder.decodeBitmap(source)
            } else {
                MediaStore.Images.Media.getBitmap(this.contentResolver, selectedImage)
            }

            persistCountdownWithBitmap(tmpBitmap)

            val bundle = Bundle()
            bundle.putString("name", dialog?.name)
            firebaseAnalytics.logEvent(AnalyticEvent.SAVE_ITEM, bundle)
        }
        // A picked image for the preview dialog goes to whichever preview dialog is currently
        // shown; if none is shown, it is dropped.
        if (requestCode == ImagePreviewDialog.REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            ImagePreviewDialog.shown?.setImageFromPhotos(data.data!!)
        }
    }

    private fun persistCountdownWithBitmap(tmpBitmap: Bitmap) {
        //persist countdown
        val countdown = Countdown(
            dialog!!.name, dialog!!.targetDate, false, Date(), true, null
        )
        // The timestamp string is both the file name and the key stored with the countdown.
        countdown.customImage = System.currentTimeMillis().toString()

        // Inserts the row first and then writes the image file, all on the main dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            AppDatabase.getInstance(applicationContext!!).CountdownDao().insertAll(countdown)
            val fileOutPut = applicationContext.openFileOutput(
                countdown.customImage, MODE_PRIVATE
            )


            // scale to a fixed width, keeping the aspect ratio
            val targetWidth: Int = 640
            // A 1280x960 image gives a ratio of 0.5 and becomes 640x480; a 320x240 image gives 2.0
            // and is scaled up to 640x480.
            val ratio: Double = targetWidth.toDouble() / tmpBitmap.width
            val targetHeight = (tmpBitmap.height * ratio).roundToInt()
            val finalBitmap = Bitmap.createScaledBitmap(
                tmpBitmap, targetWidth, targetHeight, true
            )
            //write bitmap to filesystem
            finalBitmap!!.compress(Bitmap.CompressFormat.PNG, 90, fileOutPut)
            // Closes the private file stream once the PNG has been written.
            fileOutPut.close()

            Log.d(TAG, "persistCountdownWithBitmap: all done!!!")

            (rvList.adapter as MyAdapter).list = getList().toMutableList()
            // Reports the insert at position 0, which matches the list only if getAll returns the
            // new countdown first.
            rvList.adapter?.notifyItemInserted(0)
        }

    }
}

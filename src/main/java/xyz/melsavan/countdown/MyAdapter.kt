/*
 * Shows Countdown items as swipeable cards in a RecyclerView, each with a name, target date,
 * preview image and remove icon. Binding wires two listeners per card: the remove icon hands the
 * item id to removeItemCb, and every touch on the card goes to handleTouch. handleTouch either
 * opens an ImagePreviewDialog on a quick tap or slides the card left by up to a fifth of its
 * width. Gesture state lives in the companion object, so all cards share a single set of these
 * values.
 */
package xyz.melsavan.countdown

import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

class MyAdapter(var list: List<Countdown>, private val removeItemCb: (id: Int) -> Unit) :
    RecyclerView.Adapter<MyAdapter.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cont = view.context
        val tvName: TextView = view.findViewById(R.id.tvName)
        val tvTarget: TextView = view.findViewById(R.id.tvTarget)
        val cvCardItem: CardView = view.findViewById(R.id.cvCardItem)
        val ivListPreview: ImageView = view.findViewById(R.id.ivListPreview)
        val llListItemContainer: LinearLayout = view.findViewById(R.id.llListItemContainer)
        val ivRemoveItem: ImageView = view.findViewById(R.id.ivRemoveItem)

        /**
         * Every card's layout change overwrites the one shared _originalCardX, so the last card
         * laid out sets the resting X for all cards.
         */
        init {
            cvCardItem.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                _originalCardX = cvCardItem.x
            }
        }
    }

    companion object {
        val TAG = "ListAdapter"
        var _scrollingPrevented = false
        var _originalCardX: Float = 0f
        var _expectCancel: Boolean = false
        var _touchX: Float = 0f;
        var _maxSlideX: Float = 0f
        var _downTime: Long = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        Log.d(TAG, "onBindViewHolder: for $pos")
        val countdown = list[pos]

        holder.tvName.text = countdown.name
        holder.tvTarget.text = Utils.dateToString(countdown.targetDate)
        holder.ivListPreview.setImageBitmap(countdown.getBitmap(holder.cont))

        // The card is put back at its resting X before removal so a reused holder does not start
        // slid open.
        holder.ivRemoveItem.setOnClickListener {
            holder.cvCardItem.x = _originalCardX
            removeItemCb(countdown.id)
        }

        // Returning true consumes each event, so the card gets the whole gesture rather than only
        // ACTION_DOWN.
        holder.cvCardItem.setOnTouchListener { _, event ->
            handleTouch(event, holder.cvCardItem, countdown)
            true
        }
    }

    /**
     * A tap is an ACTION_UP within 300 ms of the last ACTION_DOWN while the card sits at its
     * resting X. Any other event drags the card by its offset from the ACTION_DOWN position. With
     * width 400, the limit is 80; a touch at 300 moving to 280 gives moveX 20, so x goes from 0 to
     * -20.
     */
    internal fun handleTouch(event: MotionEvent, cvCardItem: CardView, countdown: Countdown) {
        if (event.action == MotionEvent.ACTION_UP &&
            event.eventTime - _downTime < 300 && cvCardItem.x == _originalCardX
        ) {
            ImagePreviewDialog(
                con = cvCardItem.context,
                countdown = countdown
            ).show()
        } else {
            val moveX: Float = when {
                event.action == MotionEvent.ACTION_DOWN -> {
                    _scrollingPrevented = true
                    _expectCancel = true
                    _touchX = event.x
                    _maxSlideX = cvCardItem.width * 0.2f
                    _downTime = event.eventTime
                    0f
                }
                event.action == MotionEvent.ACTION_UP -> {
                    _scrollingPrevented = false
                    _expectCancel = false
                    0f
                }
                else -> {
                    _touchX - event.x
                }
            }

            val nextCardX = cvCardItem.x - moveX

            // Positions at or beyond -_maxSlideX leave the card where it is, and positive
            // positions snap it back to rest.
            if (nextCardX > -_maxSlideX && nextCardX <= 0) {
                cvCardItem.x = nextCardX
            } else if (nextCardX > 0) {
                cvCardItem.x = _originalCardX
            }
        }
    }

    override fun getItemCount(): Int = list.size
}

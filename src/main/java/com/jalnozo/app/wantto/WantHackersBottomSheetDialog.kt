/*
 * Shows one of two bottom sheets and reports the user's choice to the AdapterRepository passed in.
 * The caller sets viewType, type, mediaType, items and selectItem before the sheet is shown;
 * setupDialog reads them once, through .value only, to pick the layout. In category mode it builds
 * one radio button per item, pre-checks the one matching the selected resource entry, and on a tap
 * sends that button's index to the repository and dismisses. In upload mode it hides the camera or
 * video option and forwards taps on the media or gallery area. An unset viewType matches no
 * branch, so no content view is set.
 */
package com.jalnozo.app.wantto

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalnozo.app.wantto.model.AdapterRepository
import com.jalnozo.app.wantto.repository.MEDIA_TYPE

class WantHackersBottomSheetDialog(val adapterRepository: AdapterRepository) : BottomSheetDialogFragment() {

    var viewType = MutableLiveData<BOTTOM_SHEET_SELECT_TYPE>()
    var type = MutableLiveData<BOTTOM_SHEET_TYPE>()
    var mediaType = MutableLiveData<MEDIA_TYPE>()
    /**
     * Button order follows this list, so the index reported on a tap is an index into it.
     */
    var items: List<String> = ArrayList()

    /**
     * Indexes email_array or category_array, not items; a value outside that array throws while
     * the sheet is built.
     */
    var selectItem: Int = 0

    fun setItem(items: List<String>) {
        this.items = items
    }

    companion object {
        @JvmStatic
        fun newInstance(adapterRepository: AdapterRepository) = WantHackersBottomSheetDialog(adapterRepository)
    }

    enum class BOTTOM_SHEET_TYPE {
        EMAIL_CATEGOTY_TYPE,
        QUESTION_CATEGOTY_TYPE
    }

    enum class BOTTOM_SHEET_SELECT_TYPE {
        CATEGORY_TYPE,
        UPLOAD_TYPE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here so the style and theme are in place before the dialog is created.
        setStyle(STYLE_NO_FRAME, R.style.AppBottomSheetDialogTheme)
    }

    override fun setupDialog(dialog: Dialog, style: Int) {

        when(viewType.value) {
            BOTTOM_SHEET_SELECT_TYPE.CATEGORY_TYPE -> {
                val view = LayoutInflater.from(
                        context
                ).inflate(
                        R.layout.dialog_want_hackers_bottom_sheet, null
                )
                // The content view must be set first, since its parent, whose layout params carry
                // the BottomSheetBehavior, exists only afterwards.
                dialog.setContentView(view)
                ((view.parent) as View).layoutParams.run {
                    ((this as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>).let {
                        // Not hideable, so swiping down cannot hide the sheet; it opens fully
                        // expanded.
                        it.isHideable = false
                        it.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

                // Clears any children the layout itself declares so the group holds only the
                // generated buttons.
                view.findViewById<RadioGroup>(R.id.rg_items).removeAllViews()
                items.forEachIndexed { index, s ->
                    (LayoutInflater.from(context).inflate(
                            R.layout.view_radio_button,
                            view.findViewById<RadioGroup>(R.id.rg_items),
                            false
                    ) as RadioButton).let {
                        // Added before the check below so that getChildAt(index) is this button.
                        view.findViewById<RadioGroup>(R.id.rg_items).addView(it)
                        when(type.value) {
                            BOTTOM_SHEET_TYPE.EMAIL_CATEGOTY_TYPE -> {
                                it.text = s
                                // Pre-checks by text: with selectItem 2, the button whose text
                                // equals the third email_array entry is checked; if no item
                                // matches, none is, and if several match, the last one stays
                                // checked.
                                if(s == resources.getStringArray(R.array.email_array)[selectItem].toString()) {
                                    view.findViewById<RadioGroup>(R.id.rg_items)
                                            .check(view.findViewById<RadioGroup>(R.id.rg_items).getChildAt(index).id)
                                }
                                // The button is already checked when this listener runs, so
                                // checkedRadioButtonId is the tapped button; tapping the third
                                // button reports 2.
                                it.setOnClickListener { _ ->
                                    adapterRepository.emailCategoryEvent(
                                            view.findViewById<RadioGroup>(R.id.rg_items).indexOfChild(
                                                    view.findViewById<RadioButton>(view.findViewById<RadioGroup>(R.id.rg_items).checkedRadioButtonId)
                                            )
                                    )
                                    // Closes the sheet once the choice has been passed on.
                                    dismiss()
                                }
                            }
                            BOTTOM_SHEET_TYPE.QUESTION_CATEGOTY_TYPE -> {
                                it.text = s
                                // Same as the email branch, but matched against category_array and
                                // reported through questionCategoryEvent.
                                if(s == resources.getStringArray(R.array.category_array)[selectItem].toString()) {
                                    view.findViewById<RadioGroup>(R.id.rg_items)
                                            .check(view.findViewById<RadioGroup>(R.id.rg_items).getChildAt(index).id)
                                }
                                it.setOnClickListener { _ ->
                                    adapterRepository.questionCategoryEvent(
                                            view.findViewById<RadioGroup>(R.id.rg_items).indexOfChild(
                                                    view.findViewById<RadioButton>(view.findViewById<RadioGroup>(R.id.rg_items).checkedRadioButtonId)
                                            )
                                    )
                                    dismiss()
                                }
                            }
                        }
                    }
                }
            }
            BOTTOM_SHEET_SELECT_TYPE.UPLOAD_TYPE -> {
                val view = LayoutInflater.from(
                        context
                ).inflate(
                        R.layout.dialog_upload_bottom_sheet, null
                )
                dialog.setContentView(view)

                // CAMERA_TYPE hides the video option and VIDEO_TYPE hides the camera option; any
                // other value leaves both visible.
                when(mediaType.value) {
                    MEDIA_TYPE.CAMERA_TYPE -> {
                        view.findViewById<AppCompatImageView>(R.id.iv_video).visibility = View.GONE
                        view.findViewById<AppCompatTextView>(R.id.tv_video).visibility = View.GONE
                    }
                    MEDIA_TYPE.VIDEO_TYPE -> {
                        view.findViewById<AppCompatImageView>(R.id.iv_camera).visibility = View.GONE
                        view.findViewById<AppCompatTextView>(R.id.tv_camera).visibility = View.GONE
                    }
                }

                // Calls mediaSelectEvent for both camera and video; mediaType is not passed along.
                view.findViewById<ConstraintLayout>(R.id.layout_media).setOnClickListener { _ ->
                    adapterRepository.mediaSelectEvent()
                    dismiss()
                }
                view.findViewById<ConstraintLayout>(R.id.layout_gallery).setOnClickListener { _ ->
                    adapterRepository.gallerySelectEvent()
                    dismiss()
                }
            }
        }
    }
}

/*
 * Shows a list of UploadFile slots in a RecyclerView, each row bound through data binding to
 * item_upload. setData and setMediaType replace or reset the slots and rebind every row. Each bind
 * wires add and delete taps that record checkedPosition and send events to adapterRepository, and
 * it observes the slot's compressState to swap the row image. getEmptyFileItem and updateFile pick
 * the first slot without a compressed file, and getSelectItem returns whichever slot was last
 * picked that way. The adapter is also a LifecycleOwner whose state follows holder attach and
 * detach, while the state observers run on the outer lifecycleOwner.
 */
package com.jalnozo.app.wantto.adapter

import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.jalnozo.app.wantto.R
import com.jalnozo.app.wantto.base.BaseViewHolder
import com.jalnozo.app.wantto.base.BindableAdapter
import com.jalnozo.app.wantto.databinding.ItemUploadBinding
import com.jalnozo.app.wantto.model.AdapterRepository
import com.jalnozo.app.wantto.model.UploadFile
import com.jalnozo.app.wantto.repository.FILE_COMPRESS_STATE
import com.jalnozo.app.wantto.repository.MEDIA_TYPE
import java.io.File

class UploadFileAdapter(
    var lifecycleOwner: LifecycleOwner,
    var adapterRepository: AdapterRepository,
    mediaType: MEDIA_TYPE
) : RecyclerView.Adapter<BaseViewHolder<UploadFile>>() ,
    BindableAdapter<ArrayList<UploadFile>?>, LifecycleOwner {

    /**
     * Slot chosen by the last getEmptyFileItem call; it is null when none was chosen or when every
     * slot already has a compressed file.
     */
    var item: UploadFile? = null
    private val lifecycleRegistry = LifecycleRegistry(this)
    var itemList: ArrayList<UploadFile> = arrayListOf()
    private var mediaType = MEDIA_TYPE.CAMERA_TYPE
    /**
     * Position of the last row whose add or delete button was tapped while enabled, read by
     * getDeleteItem.
     */
    private var checkedPosition = RecyclerView.NO_POSITION

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    init {
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
        this.mediaType = mediaType
        checkedPosition = RecyclerView.NO_POSITION
    }

    override fun setData(items: ArrayList<UploadFile>?) {
        // A null list becomes an empty one, so getItemCount returns 0 and no row is bound.
        itemList = items ?: arrayListOf()

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<UploadFile> {
        val binding: ViewDataBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_upload, parent, false)
        return ItemContentBViewHolder(binding as ItemUploadBinding)
    }

    fun getDeleteItem() = itemList[checkedPosition]

    fun getSelectItem() = item

    fun getEmptyFileItem():UploadFile?{
        // Scans in list order; with slots A (file set), B (no file) and C (no file), it returns B
        // and remembers it for getSelectItem.
        item = itemList.firstOrNull { it.compressFile == null }
        return item
    }

    fun updateFile(file: File){
        // When every slot already has a compressed file, nothing is set and item becomes null.
        getEmptyFileItem()?.apply {
            oriFile = file
        }
    }

    fun removeItem(item: UploadFile){
        // Removes every observer this owner registered on the slot before dropping it. No notify
        // call is made here, so the rows on screen are not refreshed by this method.
        item.compressState.removeObservers(lifecycleOwner)
        itemList.remove(item)
    }

    fun updateOriFileSize(size: Long){
    }

    fun setMediaType(type: MEDIA_TYPE){
        mediaType = type
        // clearData runs on every slot before the full rebind, so each row re-evaluates its enable
        // state under the new type.
        itemList.forEach {
            it.clearData()
        }
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        // Ids come from the item's hashCode; the empty-list guard returns 0.
        return if (itemList.isEmpty()) 0 else itemList[position].hashCode().toLong()
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<UploadFile>, position: Int) {
        holder.bind(itemList[position])
    }

    fun markAttach() {
        // Any single holder attaching sets the adapter's lifecycle to STARTED, and any single
        // holder detaching sets it to DESTROYED, no matter how many other rows stay visible.
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    fun markDetach() {
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder<UploadFile>) {
        super.onViewAttachedToWindow(holder)
        markAttach()
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder<UploadFile>) {
        super.onViewDetachedFromWindow(holder)
        markDetach()
    }

    inner class ItemContentBViewHolder(val binding: ItemUploadBinding)
        : BaseViewHolder<UploadFile>(binding.root) {
        private var stateObserver: Observer<FILE_COMPRESS_STATE>? = null

        override fun bind(item: UploadFile) {
            with (binding) {
                lifecycleOwner = this@UploadFileAdapter.lifecycleOwner
                mediaType = this@UploadFileAdapter.mediaType
                adapterRepository = this@UploadFileAdapter.adapterRepository
                item?.let { item ->
                    val enable = !(this@UploadFileAdapter.mediaType == MEDIA_TYPE.VIDEO_TYPE && adapterPosition > 0)
                    layoutRoot.apply {
                        isEnabled = enable
                        alpha = if (enable) 1.0f else 0.2f
                    }

                    ivAdd.setOnClickListener {
                        if (enable) {
                            // Records this row for getDeleteItem. An add event is sent only while
                            // the slot is IDLE, so tapping a slot in any other state just moves
                            // focus.
                            checkedPosition = adapterPosition
                            if (item.compressState.value == FILE_COMPRESS_STATE.IDLE) {
                                this@UploadFileAdapter.adapterRepository.addFileEvent(this@UploadFileAdapter.mediaType)
                            }
                        }
                    }

                    ivDelete.setOnClickListener {
                        if (enable) {
                            checkedPosition = adapterPosition
                            //상태 값이 IDLE 이라면 focus 만 준다
                            if (item.compressState.value != FILE_COMPRESS_STATE.IDLE) {
                                this@UploadFileAdapter.adapterRepository.deleteSelectEvent()
                            }
                        }
                    }

                    // Observers are bound to the outer lifecycleOwner, not this adapter's
                    // registry. Each bind first takes this holder's observer off the item it
                    // showed before, so a recycled holder follows only its current item.
                    stateObserver?.let { this@with.item?.compressState?.removeObserver(it) }
                    // LiveData delivers the current state once the outer lifecycleOwner is at
                    // least STARTED, so a rebound row redraws right away.
                    item.compressState.observe(this@UploadFileAdapter.lifecycleOwner, Observer<FILE_COMPRESS_STATE> { state ->
                        state?.let {
                            when(it) {
                                FILE_COMPRESS_STATE.IDLE -> {
                                    Glide.with(ivAdd)
                                        .load(R.drawable.btn_add)
                                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).override(Target.SIZE_ORIGINAL))
                                        .into(ivAdd)
                                }
                                FILE_COMPRESS_STATE.COMPLETE -> {
                                    Glide.with(itemView).load(
                                        if (this@UploadFileAdapter.mediaType == MEDIA_TYPE.CAMERA_TYPE) item.compressFile
                                        else ThumbnailUtils.createVideoThumbnail(item.compressFile?.absolutePath
                                            ?: "", MediaStore.Video.Thumbnails.MINI_KIND)
                                    ).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                                        .into(ivThumNail)
                                }
                                FILE_COMPRESS_STATE.FAIL -> {
                                    // failData updates the slot itself before the failed image
                                    // replaces the add button.
                                    item.failData()
                                    Glide.with(ivAdd)
                                        .load(R.drawable.img_failed)
                                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).override(Target.SIZE_ORIGINAL))
                                        .into(ivAdd)
                                }
                            }
                        }
                    }.also { stateObserver = it })
                }
                // Stored after observing, so the next bind of this holder can take its observer
                // off this slot.
                this@with.item = item
            }
        }
    }
}

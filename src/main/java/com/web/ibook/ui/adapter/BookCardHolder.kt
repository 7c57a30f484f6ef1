/*
 * Shows a row of up to three book cards from a list of Detail items. initViews must run first. It
 * fills seven parallel view lists by resource id, so index i in every list belongs to card i. bind
 * then hides all cards, shows one card per book and fills in its views. A card click reports its
 * Detail to the listener.
 */
package com.web.ibook.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.novel.hongdou.free.R
import com.web.ibook.constant.AppConstants
import com.web.ibook.entity.BookBatchDetailList.Detail
import com.web.ibook.util.TextHelper
import com.web.ibook.widget.LanguageTextView

class BookCardHolder : BaseItemHolder<List<Detail>>() {

    interface BookClickListener {
        fun onBookClick(book: Detail)
    }

    /**
     * Read when a card is clicked, so a listener set after bind still gets clicks. While it is
     * null, clicks do nothing.
     */
    private var listener: BookClickListener? = null

    private val cardLayouts: MutableList<RelativeLayout> = mutableListOf()
    private val covers: MutableList<ImageView> = mutableListOf()
    private val names: MutableList<LanguageTextView> = mutableListOf()
    private val briefs: MutableList<LanguageTextView> = mutableListOf()
    private val readCounts: MutableList<LanguageTextView> = mutableListOf()
    private val categoryLayouts: MutableList<LinearLayout> = mutableListOf()
    private val wordCounts: MutableList<TextView> = mutableListOf()

    fun setBookClickListener(l: BookClickListener) {
        listener = l
    }


    override fun getLayoutId(): Int = R.layout.item_book_recommend_card_layout

    override fun initViews() {
        collectViews(
            intArrayOf(
                R.id.book_rec_card_1_layout,
                R.id.book_rec_card_2_layout,
                R.id.book_rec_card_3_layout
            ), cardLayouts
        )

        collectViews(
            intArrayOf(
                R.id.book_rec_card_1_cover,
                R.id.book_rec_card_2_cover,
                R.id.book_rec_card_3_cover
            ), covers
        )

        collectViews(
            intArrayOf(
                R.id.book_rec_card_1_name,
                R.id.book_rec_card_2_name,
                R.id.book_rec_card_3_name
            ), names
        )

        collectViews(
            intArrayOf(
                R.id.book_rec_card_1_brief,
                R.id.book_rec_card_2_brief,
                R.id.book_rec_card_3_brief
            ), briefs
        )

        collectViews(
            intArrayOf(
                R.id.extract_child_read_count_textView_1,
                R.id.extract_child_read_count_textView_2,
                R.id.extract_child_read_count_textView_3
            ), readCounts
        )

        collectViews(
            intArrayOf(
                R.id.book_rec_card_1_categories,
                R.id.book_rec_card_2_categories,
                R.id.book_rec_card_3_categories
            ), categoryLayouts
        )

        collectViews(
            intArrayOf(
                R.id.book_rec_card_1_wordcount,
                R.id.book_rec_card_2_wordcount,
                R.id.book_rec_card_3_wordcount
            ), wordCounts
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun collectViews(ids: IntArray, list: List<*>) {
        for (id in ids) {
            val view: View = findView(id)
            (list as MutableList<View>).add(view)
        }
    }


    override fun bind(data: List<Detail>, position: Int) {
        // Books beyond the number of cards are not shown. For example, five items fill three
        // cards, and one item fills only card 0.
        val size = data.size.coerceAtMost(cardLayouts.size)

        // Resetting every card first keeps unused cards hidden and removes click handlers from an
        // earlier bind.
        for (layout in cardLayouts) {
            layout.visibility = View.GONE
            layout.setOnClickListener(null)
        }

        val options = RequestOptions()
        options.placeholder(R.mipmap.ic_book_loading)
        options.error(R.mipmap.ic_load_error)

        for (i in 0..<size) {
            val detail = data[i]
            cardLayouts[i].visibility = View.VISIBLE
            cardLayouts[i].setOnClickListener {
                listener?.onBookClick(detail)
            }

            // The cover URL is imageHost plus the cover path. The placeholder shows while loading
            // and the error image shows on failure.
            Glide.with(context).load(AppConstants.imageHost + detail.cover).apply(options)
                .into(covers[i])

            names[i].text = detail.name

            // Removes all whitespace. A null description leaves the brief empty.
            briefs[i].text = detail.description?.replace("\\s*".toRegex(), "") ?: ""

            val readCount = detail.read_count
            // Counts of 10000 or more are shown in units of ten thousand with one decimal. For
            // example, 12345 becomes 1.2万.
            val readCntText =
                if (readCount >= 10000) String.format("%.1f万", readCount / 10000.0f) else readCount.toString()
            readCounts[i].text = "${readCntText}人在讀"

            // Cleared so tags from an earlier bind do not pile up.
            categoryLayouts[i].removeAllViews()
            detail.categories?.let { cates ->
                var n = 0
                // At most two categories are shown. Each is inserted at index 0, so the second
                // category ends up before the first.
                for (tag in cates) {
                    if (n > 1) break
                    val tv = TextHelper.createTagView(context, tag.name, 6, n + 2, 6)
                    categoryLayouts[i].addView(tv, 0)
                    n++
                }
            }
            // The status tag goes after the category tags. It uses the finish text only when
            // finished equals 1.
            if (detail.finished==1) {
                val tv = TextHelper.createTagView(context, context.getString(R.string.finish), 6, 1, 6)
                categoryLayouts[i].addView(tv)
            } else {
                val tv = TextHelper.createTagView(context, context.getString(R.string.serialize), 6, 1, 6)
                categoryLayouts[i].addView(tv)
            }

            // The word count is passed to the format in units of ten thousand. For example, 85000
            // gives 8.5.
            wordCounts[i].text =
                String.format(context.getString(R.string.word_count_2), detail.word_count / 10000f)
        }
    }

}

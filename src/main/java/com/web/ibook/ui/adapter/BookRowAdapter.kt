/*
 * Groups books into rows of three and shows each row with a BookCardHolder. Card clicks go to one
 * listener set on the adapter.
 */
package com.web.ibook.ui.adapter

import com.web.ibook.entity.BookBatchDetailList.Detail

class BookRowAdapter : BaseListAdapter<List<Detail>>() {

    private var listener: BookClickListener? = null
    private val columns = 3


    override fun createItemHolder(viewType: Int): ItemDelegate<List<Detail>> {
        val holder = BookCardHolder()
        // The adapter's listener is read at click time, so it can be set before or after holders
        // are made.
        holder.setBookClickListener(object : BookCardHolder.BookClickListener {
            override fun onBookClick(book: Detail) {
                listener?.onBookClick(book)
            }
        })
        return holder
    }

    fun setBookClickListener(listener: BookClickListener?) {
        this.listener = listener
    }

    fun addBooks(list: MutableList<Detail>?) {
        if (list == null) return

        var add: MutableList<Detail>
        var newRow: Boolean

        // books are grouped into rows of [columns]; the last existing row is filled first
        if (itemCount > 0) {
            add = items.last() as MutableList<Detail>
            newRow = false
        } else {
            add = mutableListOf<Detail>()
            newRow = true
        }

        // The existing last row is filled in place, and only new rows go to addItems. For example,
        // a last row of two plus four books gives one new row of three.
        val newList: MutableList<List<Detail>> = mutableListOf()
        // Empties the caller's list.
        while (list.size > 0) {
            if (add.size >= columns) {
                add = mutableListOf()
                newRow = true
            }
            if (newRow) {
                newList.add(add)
                newRow = false
            }
            add.add(list.removeAt(0))
        }

        addItems(newList)
    }

    interface BookClickListener {
        fun onBookClick(book: Detail)
    }

}

package com.web.ibook.view;

import com.web.ibook.entity.BookCityEntity;

import java.util.List;

/**
 * Screen side of the book-city presenter: the cards on success, onLoadStart when there are none
 * or the request failed.
 */
public interface BookCityView {
    void onLoadSuccess(List<BookCityEntity.DataBean> data);

    void onLoadStart();
}

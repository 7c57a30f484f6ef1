package com.web.ibook.view;

import com.web.ibook.entity.BookCityEntity;

import java.util.List;

/**
 * Screen side of BookCityPresenter: the cards of a book-city page once loaded, or the start of a
 * load that shows no cards.
 */
public interface BookCityView {
    void onLoadSuccess(List<BookCityEntity.DataBean> data);

    void onLoadStart();
}

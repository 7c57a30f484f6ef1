/*
 * Lists files and folders for choosing local books to import. Folders show an icon and a count of
 * their entries. Files already in the collected-books store show a collected icon and cannot be
 * selected, while other files show a checkbox tied to their select flag. toggleSelect flips that
 * flag and redraws the list, and getSelectedFiles gathers the flagged files in list order.
 */
package com.web.ibook.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.hongdou.free.R;
import com.web.ibook.util.FileUtils;
import com.web.ibook.util.TextHelper;
import com.web.ibook.db.dao.CollBookManager;
import com.web.ibook.entity.LocalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalFileAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<LocalFile, BaseViewHolder> {

    // 已选数量
    private int selectedCount = 0;

    public LocalFileAdapter(List<LocalFile> data) {
        super(R.layout.item_local_file,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalFile item) {
        File file = item.getFile();
        // 根据是否是文件夹设置相应的文件名和文件信息
        if (file.isDirectory()) {
            // 显示文件夹
            helper.setGone(R.id.file_iv_icon, true)
                    .setImageResource(R.id.file_iv_icon, R.drawable.ic_dir)
                    .setGone(R.id.file_cb_select,false)
                    .setGone(R.id.file_ll_brief, false)
                    .setText(R.id.file_tv_name, file.getName())
                    .setGone(R.id.file_tv_sub_count, true)
                    .setText(R.id.file_tv_sub_count,
                            mContext.getString(R.string.file_sub_count,
                                    file.list().length));
        } else {
            // A collected file hides its checkbox and shows the collected icon in its place, so it
            // offers nothing to tick.
            if (isCollected(item.getFile().getAbsolutePath())){
                helper.setGone(R.id.file_cb_select,false)
                        .setGone(R.id.file_iv_icon,true)
                        .setImageResource(R.id.file_iv_icon,
                                R.drawable.ic_coll_book);
            }
            // 显示文件
            else {
                // An uncollected file shows its checkbox, checked from the item's own flag, so the
                // state survives when the row is reused.
                helper.setGone(R.id.file_cb_select,true)
                        .setChecked(R.id.file_cb_select,
                                item.isSelect())
                        .setGone(R.id.file_iv_icon,false);
            }

            // Shared by both file branches: the size goes through FileUtils.formatSize and the
            // last-modified time is shown as yyyy-MM-dd.
            helper.setGone(R.id.file_ll_brief, true)
                    .setGone(R.id.file_tv_sub_count, false)
                    .setText(R.id.file_tv_name, file.getName())
                    .setText(R.id.file_tv_size
                            , FileUtils.formatSize(file.length()))
                    .setText(R.id.file_tv_date
                            , TextHelper.formatDate(file.lastModified()
                                    , "yyyy-MM-dd"));
        }
    }

    /**
     * 切换选择
     */
    public void toggleSelect(int pos) {
        // 获得选择的数据
        LocalFile localFile = mData.get(pos);
        // Collected files are skipped, so their flag and the selected count never change here.
        if (isCollected(localFile.getFile()
                .getAbsolutePath()))
            return;

        if (localFile.isSelect()) {
            localFile.setSelect(false);
            // selectedCount is kept only by this method; flags changed anywhere else are not
            // reflected in it.
            selectedCount--;
        } else {
            localFile.setSelect(true);
            selectedCount++;
        }
        // 刷新
        notifyDataSetChanged();
    }

    /**
     * 判断是否选择
     */
    public boolean isSelected(int pos) {
        // Reads the flag stored on the item, so it also reports selections made outside
        // toggleSelect.
        return mData.get(pos)
                .isSelect();
    }

    /**
     * 获取列表中已选择文件的集合
     */
    public List<File> getSelectedFiles() {
        // Collects the File of every selected entry, in list order.
        List<File> selected = new ArrayList<>();
        for (LocalFile lf : mData) {
            if (lf.isSelect()) {
                selected.add(lf.getFile());
            }
        }
        return selected;
    }

    /**
     * Performs one store lookup by absolute path per call, which happens on every bind of a file
     * row and on every toggle.
     */
    private boolean isCollected(String path) {
        if (CollBookManager.getInstance()
                .queryCollBook(path) != null)
            return true;
        return false;
    }
}

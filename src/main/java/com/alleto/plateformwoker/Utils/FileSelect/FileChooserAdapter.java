/*
 * Shows FileInfoBean entries in a RecyclerView as rows of an icon and a name, and handles taps on
 * the icon. A tapped directory makes the hosting FilePickerActivity reload the list for that path.
 * A tapped file that passes isPPTFile is returned to the caller through setResult with its name
 * and path, and the activity then finishes. Any other file only shows a toast, so the context
 * passed in must be that FilePickerActivity.
 */
package com.alleto.plateformwoker.Utils.FileSelect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alleto.plateformwoker.R;

import java.util.ArrayList;

public  class  FileChooserAdapter extends RecyclerView.Adapter<FileChooserAdapter.FileChooseViewHolder> {

    /**
     * The list passed in is used as it is, and item count and positions are read from it directly.
     */
    private ArrayList<FileInfoBean> mFileLists;
    private Context context;

    public FileChooserAdapter(Context context, ArrayList<FileInfoBean> fileLists) {
        mFileLists = fileLists;
        this.context = context;
    }

    @Override
    public FileChooseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the layout params of the item root are not
        // resolved against the RecyclerView.
        View chooseItemView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.filechooser_item, null);
        return new FileChooseViewHolder(chooseItemView);
    }

    @Override
    public void onBindViewHolder(FileChooseViewHolder holder, final int position) {

        final FileInfoBean fileInfo = mFileLists.get(position);
        holder.tvFileName.setText(fileInfo.getFileName());
        // Every branch uses gray text, so only the icon tells directories, matching files and
        // other files apart.
        if (fileInfo.isDirectory()) {
            holder.imgFileIcon.setImageResource(R.drawable.file_picker_dic);
            holder.tvFileName.setTextColor(Color.GRAY);
        } else {
            // 判断文件格式，设置相对应的图标
            if (fileInfo.isPPTFile()){
                holder.imgFileIcon.setImageResource(R.drawable.file_picker_word);
                holder.tvFileName.setTextColor(Color.GRAY);
            } else{
                holder.imgFileIcon.setImageResource(R.drawable.file_picker_unknown);
                holder.tvFileName.setTextColor(Color.GRAY);
            }
        }

        // The listener is set on the icon only, so taps elsewhere on the row do nothing. The entry
        // is looked up again by the bound position when the tap happens.
        holder.imgFileIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断点击的item是目录还是文件
                FileInfoBean fileInfo = mFileLists.get(position);
                if (fileInfo.isDirectory()) {
                    // 如果是目录，则在进行更新数据
                    ((FilePickerActivity) context).updateFileItems(fileInfo.getFilePath());
                } else if(fileInfo.isPPTFile()) {
                    // 如果不是目录，则返回文件对应的详细信息
                    Intent intent = new Intent();
                    // The result carries the file name and the full path under these two keys.
                    intent.putExtra("file_chooser_name", fileInfo.getFileName());
                    intent.putExtra("file_chooser_path", fileInfo.getFilePath());
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                }else {
                    Toast.makeText(context, "请选择word文档", Toast.LENGTH_SHORT).show();
                }
            }


        });



    }

    @Override
    public int getItemCount() {
        return mFileLists.size();
    }

    public class FileChooseViewHolder extends RecyclerView.ViewHolder {

         private ImageView imgFileIcon;
         private TextView tvFileName;

        public FileChooseViewHolder(View itemView) {
            super(itemView);

            imgFileIcon = (ImageView) itemView.findViewById(R.id.imgFileIcon);
            tvFileName = (TextView) itemView.findViewById(R.id.tvFileName);
        }
    }
}

/*
 * Shows a list of study-material entries in a RecyclerView and sends each row's taps back to
 * whichever of four host screens owns the adapter. The host calls setData first, which stores the
 * user type, the list and the context, and then refreshes the view. From then on, onBindViewHolder
 * reads those fields to pick icons, labels and click actions. Most actions are handed to methods
 * on the host screen, chosen by checking the context's type, while opening material for users
 * other than "4" starts a viewer screen directly. filter swaps the shown list for a subset of the
 * stored full list without changing that full list.
 */
package com.cymevia.logisticbookingapp.Adpater

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.srivastavcampuspatna.schoolmanagementsystem.Activity.StudyMaterial.FolderNameActivity
import com.srivastavcampuspatna.schoolmanagementsystem.Activity.StudyMaterial.MaterialShowActivity
import com.srivastavcampuspatna.schoolmanagementsystem.Activity.StudyMaterial.OpenPDFFileActivity
import com.srivastavcampuspatna.schoolmanagementsystem.Activity.StudyMaterial.PlayerActivity
import com.srivastavcampuspatna.schoolmanagementsystem.Activity.StudyMaterial.StudyMaterialActivity
import com.srivastavcampuspatna.schoolmanagementsystem.Activity.StudyMaterial.SubFolderActivity
import com.srivastavcampuspatna.schoolmanagementsystem.Activity.StudyMaterial.SubSubFolderActivity
import com.srivastavcampuspatna.schoolmanagementsystem.Activity.URLMediaPlayerActivity
import com.srivastavcampuspatna.schoolmanagementsystem.Network.model.StudyMaterial.StudyMaterialList
import com.srivastavcampuspatna.schoolmanagementsystem.R

/**
 * Holds its data in mutable fields instead of constructor parameters, so a new instance shows
 * nothing until setData is called.
 */
class StudyMaterialItemAdapter() : RecyclerView.Adapter<StudyMaterialItemAdapter.ViewHolder>() {

    /**
     * Rows currently shown. It starts as the same list as temp_all_data_List and is replaced by a
     * filtered copy when filter runs with text.
     */
    var arrayList: List<StudyMaterialList> = ArrayList()
    /**
     * Full, unfiltered list kept from setData. filter always reads from it, so clearing the filter
     * text brings every item back.
     */
    var temp_all_data_List: List<StudyMaterialList>? = ArrayList()
    /**
     * Host screen, used for inflating, loading images, starting screens and the type checks that
     * route clicks. It stays null until setData runs. That causes no problem before then because
     * getItemCount returns 0 for the initial empty list.
     */
    var context: Context? = null
    /**
     * Decides both which row icons are shown and how a row tap is handled. Only the exact value
     * "4" gets the restricted behaviour.
     */
    var user_type: String = ""


    /**
     * Keeps no view references. Every bind looks up its views again through itemView.findViewById.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    /**
     * Sets up every row fully on each bind, including visibility and listeners for both branches,
     * so a recycled view never keeps state from the row it showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // User type "4" can only download; other users can edit and delete
        if (user_type.equals("4")) {
            // Both branches set all three icons. That matters because recycled rows may come in
            // with any visibility.
            holder.itemView.findViewById<ImageView>(R.id.delete_icon)
                    .setVisibility(View.GONE)
            holder.itemView.findViewById<ImageView>(R.id.edit_icon)
                    .setVisibility(View.GONE)
            holder.itemView.findViewById<ImageView>(R.id.download_img)
                    .setVisibility(View.VISIBLE)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.delete_icon)
                    .setVisibility(View.VISIBLE)
            holder.itemView.findViewById<ImageView>(R.id.edit_icon)
                    .setVisibility(View.VISIBLE)
            holder.itemView.findViewById<ImageView>(R.id.download_img)
                    .setVisibility(View.GONE)
        }

        // The file type picks the type icon. Only the photo check accepts two spellings, "photo"
        // and "Photo"; the other checks match exact lowercase strings.
        if (arrayList.get(position).getStudyMaterialFileType().equals("photo")
                || arrayList.get(position).getStudyMaterialFileType().equals("Photo")) {

            // Loads a drawable resource, not a URL, through Glide into the small type icon.
            Glide.with(context!!)
                    .load(context!!.resources.getDrawable(R.drawable.ic_gallery))
                    .into(holder.itemView.findViewById<ImageView>(R.id.img_icon))

        } else if (arrayList.get(position).getStudyMaterialFileType().equals("file")) {

            Glide.with(context!!)
                    .load(context!!.resources.getDrawable(R.drawable.ic_pdf_file))
                    .into(holder.itemView.findViewById<ImageView>(R.id.img_icon))

        } else if (arrayList.get(position).getStudyMaterialFileType().equals("audio")) {

            Glide.with(context!!)
                    .load(context!!.resources.getDrawable(R.drawable.ic_headphones))
                    .into(holder.itemView.findViewById<ImageView>(R.id.img_icon))

        } else if (arrayList.get(position).getStudyMaterialFileType().equals("video link")) {

            Glide.with(context!!)
                    .load(context!!.resources.getDrawable(R.drawable.ic_youtube))
                    .into(holder.itemView.findViewById<ImageView>(R.id.img_icon))

        } else {
            // Any type not matched above, including "video", gets the same icon as "video link".
            Glide.with(context!!)
                    .load(context!!.resources.getDrawable(R.drawable.ic_youtube))
                    .into(holder.itemView.findViewById<ImageView>(R.id.img_icon))

            // Runs after the user-type block, so for unmatched types the download icon stays
            // hidden even for user type "4". For example, a "video" row shows no download icon for
            // any user.
            holder.itemView.findViewById<ImageView>(R.id.download_img).visibility = View.GONE


        }

        // The "" prefix turns the name into a string, so a null name is shown as the text "null".
        holder.itemView.findViewById<TextView>(R.id.folder_name)
                .setText("" + arrayList.get(position).getStudyMaterialName())

        // Shows the gradient placeholder while the thumbnail URL loads, or keeps it in place if
        // nothing loads.
        Glide.with(context!!)
                .load(arrayList.get(position).getmStudyMaterialFileThumbnail())
                .placeholder(context!!.resources.getDrawable(R.drawable.grdient_primary_color))
                .into(holder.itemView.findViewById<ImageView>(R.id.thumbnail_img))


        // The total attempt count is compared as a string. "0" means no limit. Any other value
        // shows the remaining count instead, so "5" total with "2" remaining displays "Attempt
        // Left : 2".
        if (arrayList.get(position).getStudyMaterialAttempts().equals("0")) {

            holder.itemView.findViewById<TextView>(R.id.created_date_txt)
                    .setText("Attempt Left : Unlimited")

        } else {

            holder.itemView.findViewById<TextView>(R.id.created_date_txt)
                    .setText("Attempt Left : " + arrayList.get(position).getmRemainingAttempts())

        }
        // Shows the material id in a text view of the row.
        holder.itemView.findViewById<TextView>(R.id.material_id)
                .setText("" + arrayList.get(position).getStudyMaterialId())


        // Download is handed to the host's download method with the file, its type and its name.
        // If the context is none of the four listed screens, the tap does nothing.
        holder.itemView.findViewById<ImageView>(R.id.download_img).setOnClickListener {


            if (context is FolderNameActivity) {
                // Logs the file value before handing it off. The same log is repeated in each
                // branch below.
                Log.e("material", " " + arrayList.get(position).getStudyMaterialFile())

                (context as FolderNameActivity).download(arrayList.get(position).getStudyMaterialFile(),
                        arrayList.get(position).getStudyMaterialFileType(),
                        arrayList.get(position).getStudyMaterialName())

            } else if (context is SubFolderActivity) {
                Log.e("material", " " + arrayList.get(position).getStudyMaterialFile())

                (context as SubFolderActivity).download(arrayList.get(position).getStudyMaterialFile(),
                        arrayList.get(position).getStudyMaterialFileType(),
                        arrayList.get(position).getStudyMaterialName())

            } else if (context is SubSubFolderActivity) {
                Log.e("material", " " + arrayList.get(position).getStudyMaterialFile())

                (context as SubSubFolderActivity).download(arrayList.get(position).getStudyMaterialFile(),
                        arrayList.get(position).getStudyMaterialFileType(),
                        arrayList.get(position).getStudyMaterialName())

            } else if (context is StudyMaterialActivity) {

                Log.e("material", " " + arrayList.get(position).getStudyMaterialFile())

                (context as StudyMaterialActivity).download(arrayList.get(position).getStudyMaterialFile(),
                        arrayList.get(position).getStudyMaterialFileType(),
                        arrayList.get(position).getStudyMaterialName())

            }

        }


        // A tap on the whole row card opens the material. The path taken depends on the user type
        // and, for other users, on the file type.
        holder.itemView.findViewById<RelativeLayout>(R.id.batch_class_cv)
                .setOnClickListener {

                    // User type "4" opens material through the host's view API, which passes along
                    // the id so the server can count the attempt. Other users open the matching
                    // viewer directly.
                    if (user_type.equals("4")) {

                        // Both attempt counts must be numeric strings here, because
                        // Integer.parseInt throws on anything else, including an empty string. A
                        // total of 0 skips the limit check and goes straight to the view call in
                        // the outer else.
                        if (Integer.parseInt(arrayList.get(position).getStudyMaterialAttempts()) != 0) {

                            // When attempts are limited and none remain, the host's mes is called
                            // and nothing opens. For example, total "3" with remaining "0" calls
                            // mes, while total "3" with remaining "2" calls
                            // api_calling_for_view_study_material.
                            if (Integer.parseInt(arrayList.get(position).getmRemainingAttempts()) == 0) {

                                if (context is StudyMaterialActivity) {

                                    (context as StudyMaterialActivity).mes()
                                }

                                // The checks here are separate ifs, not else-ifs. For each click,
                                // the host method runs for every one of the four screen types the
                                // context matches.
                                if (context is FolderNameActivity) {

                                    (context as FolderNameActivity).mes()
                                }

                                if (context is SubFolderActivity) {

                                    (context as SubFolderActivity).mes()
                                }

                                if (context is SubSubFolderActivity) {

                                    (context as SubSubFolderActivity).mes()
                                }


                            } else {

                                // Passes the id with the file details so the host can make its
                                // view request before the material is opened.
                                if (context is StudyMaterialActivity) {

                                    (context as StudyMaterialActivity).api_calling_for_view_study_material(arrayList.get(position).getStudyMaterialId(),
                                            arrayList.get(position).getStudyMaterialFile(),
                                            arrayList.get(position).getStudyMaterialFileType(),
                                            arrayList.get(position).getStudyMaterialName())

                                }

                                if (context is FolderNameActivity) {

                                    (context as FolderNameActivity).api_calling_for_view_study_material(arrayList.get(position).getStudyMaterialId(),
                                            arrayList.get(position).getStudyMaterialFile(),
                                            arrayList.get(position).getStudyMaterialFileType(),
                                            arrayList.get(position).getStudyMaterialName())

                                }

                                if (context is SubFolderActivity) {

                                    (context as SubFolderActivity).api_calling_for_view_study_material(arrayList.get(position).getStudyMaterialId(),
                                            arrayList.get(position).getStudyMaterialFile(),
                                            arrayList.get(position).getStudyMaterialFileType(),
                                            arrayList.get(position).getStudyMaterialName())

                                }

                                if (context is SubSubFolderActivity) {

                                    (context as SubSubFolderActivity).api_calling_for_view_study_material(
                                            arrayList.get(position).getStudyMaterialId(),
                                            arrayList.get(position).getStudyMaterialFile(),
                                            arrayList.get(position).getStudyMaterialFileType(),
                                            arrayList.get(position).getStudyMaterialName())

                                }

                            }

                        } else {

                            // Unlimited material (total "0") always goes through the view call,
                            // whatever the remaining count is.
                            if (context is StudyMaterialActivity) {

                                (context as StudyMaterialActivity).api_calling_for_view_study_material(arrayList.get(position).getStudyMaterialId(),
                                        arrayList.get(position).getStudyMaterialFile(),
                                        arrayList.get(position).getStudyMaterialFileType(),
                                        arrayList.get(position).getStudyMaterialName())

                            }

                            if (context is FolderNameActivity) {

                                (context as FolderNameActivity).api_calling_for_view_study_material(arrayList.get(position).getStudyMaterialId(),
                                        arrayList.get(position).getStudyMaterialFile(),
                                        arrayList.get(position).getStudyMaterialFileType(),
                                        arrayList.get(position).getStudyMaterialName())

                            }

                            if (context is SubFolderActivity) {

                                (context as SubFolderActivity).api_calling_for_view_study_material(arrayList.get(position).getStudyMaterialId(),
                                        arrayList.get(position).getStudyMaterialFile(),
                                        arrayList.get(position).getStudyMaterialFileType(),
                                        arrayList.get(position).getStudyMaterialName())

                            }

                            if (context is SubSubFolderActivity) {

                                (context as SubSubFolderActivity).api_calling_for_view_study_material(
                                        arrayList.get(position).getStudyMaterialId(),
                                        arrayList.get(position).getStudyMaterialFile(),
                                        arrayList.get(position).getStudyMaterialFileType(),
                                        arrayList.get(position).getStudyMaterialName())

                            }
                        }

                    } else {


                        // Users other than "4" skip the attempt checks. Only "video link" goes
                        // back to the host, through move_next_page; the other types start a viewer
                        // screen here.
                        if (arrayList.get(position).getStudyMaterialFileType().equals("video link")) {


                            if (context is StudyMaterialActivity) {

                                (context as StudyMaterialActivity).move_next_page(arrayList.get(position).getStudyMaterialFile(),
                                        arrayList.get(position).getStudyMaterialFileType(),
                                        arrayList.get(position).getStudyMaterialName())

                            }

                            if (context is FolderNameActivity) {

                                (context as FolderNameActivity).move_next_page(arrayList.get(position).getStudyMaterialFile(),
                                        arrayList.get(position).getStudyMaterialFileType(),
                                        arrayList.get(position).getStudyMaterialName())

                            }

                            if (context is SubFolderActivity) {

                                (context as SubFolderActivity).move_next_page(arrayList.get(position).getStudyMaterialFile(),
                                        arrayList.get(position).getStudyMaterialFileType(),
                                        arrayList.get(position).getStudyMaterialName())

                            }

                            if (context is SubSubFolderActivity) {

                                (context as SubSubFolderActivity).move_next_page(arrayList.get(position).getStudyMaterialFile(),
                                        arrayList.get(position).getStudyMaterialFileType(),
                                        arrayList.get(position).getStudyMaterialName())

                            }

                        } else if (arrayList.get(position).getStudyMaterialFileType().equals("video")){

                            // Every viewer intent carries the same extras: "Url_link" for the
                            // file, "File_Type" for the type and "Header" for the name. "file" and
                            // "audio" also carry "Page_type" set to "server".
                            val intent = Intent(context, PlayerActivity::class.java)
                            // NEW_TASK is set on each viewer intent before the screen is started
                            // from the stored context.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.putExtra("Url_link", arrayList.get(position).getStudyMaterialFile())
                            intent.putExtra("File_Type", arrayList.get(position).getStudyMaterialFileType())
                            intent.putExtra("Header",""+ arrayList.get(position).getStudyMaterialName())
                            context!!.startActivity(intent)

                        } else if (arrayList.get(position).getStudyMaterialFileType().equals("file")){

                            // "file" entries open in OpenPDFFileActivity.
                            val intent = Intent(context, OpenPDFFileActivity::class.java)
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.putExtra("Url_link", arrayList.get(position).getStudyMaterialFile())
                            intent.putExtra("File_Type", arrayList.get(position).getStudyMaterialFileType())
                            intent.putExtra("Header",""+ arrayList.get(position).getStudyMaterialName())
                            intent.putExtra("Page_type","server")
                            context!!.startActivity(intent)

                        } else if (arrayList.get(position).getStudyMaterialFileType().equals("audio")){

                            // "audio" entries open in URLMediaPlayerActivity.
                            val intent = Intent(context, URLMediaPlayerActivity::class.java)
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.putExtra("Url_link", arrayList.get(position).getStudyMaterialFile())
                            intent.putExtra("File_Type", arrayList.get(position).getStudyMaterialFileType())
                            intent.putExtra("Header",""+ arrayList.get(position).getStudyMaterialName())
                            intent.putExtra("Page_type","server")
                            context!!.startActivity(intent)

                        }else {


                            // Types not handled above, such as "photo" or "Photo", open in
                            // MaterialShowActivity.
                            val intent = Intent(context, MaterialShowActivity::class.java)
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.putExtra("Url_link", arrayList.get(position).getStudyMaterialFile())
                            intent.putExtra("File_Type", arrayList.get(position).getStudyMaterialFileType())
                            intent.putExtra("Header",""+ arrayList.get(position).getStudyMaterialName())
                            context!!.startActivity(intent)
                        }
                    }
                }

        // Delete passes the host's localized confirmation text and the material id. The host's
        // delete_app_dilogbox decides whether to delete.
        holder.itemView.findViewById<ImageView>(R.id.delete_icon).setOnClickListener {

            if (context is StudyMaterialActivity) {

                (context as StudyMaterialActivity).delete_app_dilogbox((context as StudyMaterialActivity).resources.getString(R.string.lbl_delete_mes),
                        arrayList.get(position).getStudyMaterialId())

            }

            if (context is FolderNameActivity) {

                (context as FolderNameActivity).delete_app_dilogbox((context as FolderNameActivity).resources.getString(R.string.lbl_delete_mes),
                        arrayList.get(position).getStudyMaterialId())

            }

            if (context is SubFolderActivity) {

                (context as SubFolderActivity).delete_app_dilogbox((context as SubFolderActivity).resources.getString(R.string.lbl_delete_mes),
                        arrayList.get(position).getStudyMaterialId())

            }

            if (context is SubSubFolderActivity) {

                (context as SubSubFolderActivity).delete_app_dilogbox((context as SubSubFolderActivity).resources.getString(R.string.lbl_delete_mes),
                        arrayList.get(position).getStudyMaterialId())

            }

        }

        // Edit passes the adapter position, not the id. After filter, that position indexes the
        // filtered list that is shown, which may not line up with a list the host keeps.
        holder.itemView.findViewById<ImageView>(R.id.edit_icon).setOnClickListener {

            if (context is StudyMaterialActivity) {

                (context as StudyMaterialActivity).edit_study_material(position)

            }

            if (context is FolderNameActivity) {

                (context as FolderNameActivity).edit_study_material(position)

            }

            if (context is SubFolderActivity) {

                (context as SubFolderActivity).edit_study_material(position)

            }

            if (context is SubSubFolderActivity) {

                (context as SubSubFolderActivity).edit_study_material(position)

            }


        }

    }

    /**
     * Needs context to be set already, because the inflater is built from it rather than from
     * parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {


        // Inflates against parent so layout params apply, but passes false so RecyclerView can
        // attach the row itself.
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.study_material_new_item_layout, parent, false))
    }

    /**
     * Counts the shown list, so after filtering it returns the number of matches, not the full
     * total.
     */
    override fun getItemCount() = arrayList.size

    /**
     * Must be called before the list shows any rows, since binding depends on context being
     * non-null. Both list fields point to the same list object, and filter only builds new lists,
     * so that shared list is never changed by this adapter.
     */
    fun setData(app_user_type: String, app_arrayList: List<StudyMaterialList>, app_context: Context) {

        user_type = app_user_type
        arrayList = app_arrayList
        temp_all_data_List = app_arrayList
        context = app_context
        // Redraws every row, which also applies a changed user type to rows already on screen.
        notifyDataSetChanged()

    }


    // Filters the shown items by file type
    fun filter(text: String) {

        // A new list is built on each call, so the full list kept in temp_all_data_List is never
        // changed.
        var temp = ArrayList<StudyMaterialList>()

        // Empty text restores a copy of the full list instead of matching every item by substring.
        if (text.length == 0) {

            temp.addAll(temp_all_data_List!!)

            update_list(temp)
            notifyDataSetChanged()

        } else {

            // Scans the full list, not the list currently shown, so each new query starts again
            // from all items instead of narrowing the last result.
            for (d in temp_all_data_List!!) {

                // Matching ignores case and looks for a substring. For example, "VID" matches both
                // "video" and "video link", and "o" matches "photo", "audio" and both video types.
                if (d.getStudyMaterialFileType().toLowerCase().contains(text.toLowerCase())) {

                    temp.add(d)

                }
            }

            update_list(temp)
            notifyDataSetChanged()
        }

    }

    /**
     * Only replaces the shown list's reference. Callers must call notifyDataSetChanged afterwards,
     * as filter does.
     */
    private fun update_list(temp: ArrayList<StudyMaterialList>) {

        arrayList = temp
    }

}

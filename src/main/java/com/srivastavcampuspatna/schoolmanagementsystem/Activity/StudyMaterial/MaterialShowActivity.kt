package com.srivastavcampuspatna.schoolmanagementsystem.Activity.StudyMaterial

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.srivastavcampuspatna.schoolmanagementsystem.R

/** Shows the image at Url_link. */
class MaterialShowActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_material_show)
        title = intent.getStringExtra("Header")
        Glide.with(this).load(intent.getStringExtra("Url_link"))
                .placeholder(R.drawable.grdient_primary_color)
                .into(findViewById<ImageView>(R.id.material_img))
    }
}

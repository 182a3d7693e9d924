package com.srivastavcampuspatna.schoolmanagementsystem.Activity.StudyMaterial

class StudyMaterialActivity : StudyMaterialHostActivity(FolderNameActivity::class.java)

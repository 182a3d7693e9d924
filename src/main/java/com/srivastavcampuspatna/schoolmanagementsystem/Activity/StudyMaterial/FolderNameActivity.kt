package com.srivastavcampuspatna.schoolmanagementsystem.Activity.StudyMaterial

class FolderNameActivity : StudyMaterialHostActivity(SubFolderActivity::class.java)

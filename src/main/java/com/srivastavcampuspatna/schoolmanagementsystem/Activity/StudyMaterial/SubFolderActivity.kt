package com.srivastavcampuspatna.schoolmanagementsystem.Activity.StudyMaterial

class SubFolderActivity : StudyMaterialHostActivity(SubSubFolderActivity::class.java)

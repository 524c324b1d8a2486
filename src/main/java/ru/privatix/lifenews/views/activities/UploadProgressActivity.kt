package ru.privatix.lifenews.views.activities

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import ru.privatix.lifenews.domain.api.ProgressActivityBinding
import ru.privatix.lifenews.viewmodels.MaterialAnonimViewModel

/**
 * The progress of an anonymous upload (UploadActivity opens it after MaterialAnonimViewModel took the files).
 * The bar follows the view model's percentage of the pending uploads; at 100 the screen turns into "uploaded"
 * (ActivityRunnable mode 2) and offers Done. Close cancels the upload and leaves.
 */
class UploadProgressActivity : AppCompatActivity() {
    lateinit var progressAnonymActivityBinding: ProgressActivityBinding
    val viewModel: MaterialAnonimViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        progressAnonymActivityBinding = ProgressActivityBinding.inflate(layoutInflater)
        setContentView(progressAnonymActivityBinding.root)
        progressAnonymActivityBinding.btnClose.setOnClickListener {
            viewModel.cancelAnonimUpload()
            finish()
        }
        progressAnonymActivityBinding.btnDone.setOnClickListener { finish() }
        viewModel.progressLiveData.observe(this) { showProgress(it) }
        viewModel.processAnonimUpload()
    }

    /** Shows the upload's percentage; the first time it reaches 100 the screen shows the upload as done. */
    fun showProgress(percent: Int) {
        val progressBar = progressAnonymActivityBinding.progressBar
        if (progressBar.progress == 100) return
        progressBar.progress = percent
        if (percent >= 100) progressBar.post(ActivityRunnable(this, 2))
    }
}

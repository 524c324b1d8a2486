package ru.privatix.lifenews.views.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ru.privatix.lifenews.domain.api.ProgressActivityBinding

/**
 * The progress of an anonymous upload (UploadActivity opens it after MaterialAnonimViewModel took the files).
 * The bar follows the upload's percentage; at 100 the screen turns into "uploaded" (ActivityRunnable mode 2)
 * and offers Done. Close leaves the screen.
 */
class UploadProgressActivity : AppCompatActivity() {
    lateinit var progressAnonymActivityBinding: ProgressActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        progressAnonymActivityBinding = ProgressActivityBinding.inflate(layoutInflater)
        setContentView(progressAnonymActivityBinding.root)
        progressAnonymActivityBinding.btnClose.setOnClickListener { finish() }
        progressAnonymActivityBinding.btnDone.setOnClickListener { finish() }
    }

    /** Shows the upload's percentage; the first time it reaches 100 the screen shows the upload as done. */
    fun showProgress(percent: Int) {
        val progressBar = progressAnonymActivityBinding.progressBar
        if (progressBar.progress == 100) return
        progressBar.progress = percent
        if (percent >= 100) progressBar.post(ActivityRunnable(this, 2))
    }
}

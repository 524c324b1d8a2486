package ru.privatix.lifenews.views.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import ru.privatix.lifenews.R
import ru.privatix.lifenews.models.MediaType
import ru.privatix.lifenews.utils.extensions.putEnum

/**
 * Where a user who continued without signing in lands (LoginIntroFragment, BaseActivity): publish anonymously
 * (MediaActivity in GALLERY mode, which knows anonymous users) or sign in.
 */
class AnonymousProfileActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_anonymous_profile)
        requireViewById<View>(R.id.btnPublish).setOnClickListener {
            startActivity(Intent(this, MediaActivity::class.java).putExtras(Bundle().apply { putEnum("param1media", MediaType.GALLERY) }))
        }
        requireViewById<View>(R.id.btnSignIn).setOnClickListener { startActivity(Intent(this, LoginActivity::class.java)) }
    }
}

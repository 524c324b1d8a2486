package ru.privatix.lifenews.views.activities

import androidx.appcompat.app.AppCompatActivity

/** Where a user who continued without signing in lands. */
class AnonymousProfileActivity : AppCompatActivity()

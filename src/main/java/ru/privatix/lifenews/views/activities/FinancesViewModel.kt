/*
 * Holds one observable busy flag, which starts as false.
 */
package ru.privatix.lifenews.views.activities

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FinancesViewModel : ViewModel() {
	val busy = MutableLiveData(false)
}

package org.veltarel.finance.quotes.list.viewmodel

import android.content.Context
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.veltarel.mvvm.BaseViewModel
import org.veltarel.finance.arouter.future.IFutureIProvider
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.quotes.R
import org.veltarel.finance.quotes.cache.QuotePrefs

class QuotePositionViewModel : BaseViewModel() {

    private val quotes = MutableLiveData<List<QuotesBean>>()
    val networkAvailable = MutableLiveData<Boolean>()

    fun refreshNetworkState(activity: Context) {
        val available = checkNetwork(activity)
        // postValue allows calls from any thread; a null check result is posted as false.
        networkAvailable.postValue(available ?: false)
    }

    private fun checkNetwork(context: Context): Boolean? {
        val provider = ARouter.getInstance().navigation(IFutureIProvider::class.java)

        // True when QuotePrefs gives a non-null result for the provider's status; otherwise the
        // provider's isEnabled answer, or null when no provider is found.
        return QuotePrefs.getQuotePositions(provider?.getStatus(context))?.let { true }
                ?: provider?.isEnabled(context)
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btn_network_failure -> {
                retryNetwork(view.context)
            }
        }
    }

    private fun retryNetwork(context: Context) {
        val provider = ARouter.getInstance().navigation(IFutureIProvider::class.java)
        // Unlike refreshNetworkState, a null result is posted as is when no provider is found.
        networkAvailable.postValue(provider?.isSupported(context))
    }

}

/*
 * Opens quote screens through the Router, either by id alone or with the surrounding list and the
 * item's index. It also builds minimal QuotesBean objects, giving a null name the placeholder
 * "--".
 */
package org.veltarel.stock.state

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import org.ellalix.router.Router
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.util.QuotesUtils

object QuoteNavigator {

fun openQuoteById(context: Context, qid: String) {
  Router.getInstance().invoke(369098767, context, qid)
}

fun openQuoteWithList(
    context: Context,
    quotesBean: QuotesBean,
    index: Int,
    quoteList: List<QuotesBean>
) {
  val activity = Router.getInstance().getActivityClass(369098773) as Class<*>
  val intent = Intent(context, activity)
  intent.putExtra("id", quotesBean.id)
  intent.putExtra("quote_name", quotesBean.name)
  // The cast requires the caller's list to be an ArrayList at runtime; any other List
  // implementation throws here.
  intent.putParcelableArrayListExtra("beans", QuotesUtils.asQuoteList(quoteList as ArrayList<QuotesBean>))
  intent.putExtra("quotesBean", quotesBean as Parcelable)
  intent.putExtra("index", index)
  // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or Android
  // refuses the launch.
  if (context !is Activity) {
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
  }
  context.startActivity(intent)
}

fun createQuoteBean(qid: String, name: String?): QuotesBean {
  val bean = QuotesBean()
  bean.id = qid
  bean.name = name ?: "--"
  return bean
}
}

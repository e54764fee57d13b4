/*
 * Stand-in for the web site's rewards page that the app's legacy rewards web view shows: the
 * signed-in user's fuel points of this month and of the last, earned from the user's orders.
 */
package stubs.backend

import java.nio.charset.StandardCharsets
import java.time.YearMonth
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The fuel points of [month]: a point a dollar of each order that was not cancelled. */
internal fun BackendData.fuelPoints(user: User, month: YearMonth): Int =
    ordersOf(user).filter { YearMonth.from(it.created) == month && it.status != "Canceled" }.sumOf { it.total.toInt() }

internal fun BackendStandInServer.rewardsPageRoutes() {
    route("GET", "/account/rewards") { r ->
        val user = r.requireUser()
        val thisMonth = YearMonth.now(ZoneOffset.UTC)
        val rows = listOf("This month" to thisMonth, "Last month" to thisMonth.minusMonths(1)).joinToString("") { (label, month) ->
            "<tr><td>$label (${month.format(MONTH)})</td><td>" + "%,d".format(data.fuelPoints(user, month)) + " points</td></tr>"
        }
        val page = "<html><head><title>Fuel Points</title></head><body><h1>Fuel Points</h1>" +
            "<p>Card ending ${user.loyaltyCardNumber.takeLast(4)}</p><table>$rows</table></body></html>"
        RawReply("text/html; charset=utf-8", page.toByteArray(StandardCharsets.UTF_8))
    }
}

private val MONTH = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US)

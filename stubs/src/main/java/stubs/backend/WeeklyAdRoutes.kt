/*
 * Stand-in for the app's backend: the weekly ad. A division's circulars run Wednesday to Tuesday:
 * this week's ad holds the products on promotion, the digital deals circular the products that
 * coupons apply to; the print flyer lays their items out on a page.
 */
package stubs.backend

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.temporal.TemporalAdjusters

private const val WEEKLY = 1L
private const val DIGITAL = 2L

internal fun BackendStandInServer.weeklyAdRoutes() {
    val d = data

    fun weekStart(): LocalDate = LocalDate.now(ZoneOffset.UTC).with(TemporalAdjusters.previousOrSame(DayOfWeek.WEDNESDAY))

    fun millis(date: LocalDate) = date.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()

    fun kindOf(circularId: Long): Long {
        if (circularId / 10 != weekStart().toEpochDay()) throw Failure(404, "No such circular.")
        return (circularId % 10).takeIf { it == WEEKLY || it == DIGITAL } ?: throw Failure(404, "No such circular.")
    }

    fun items(kind: Long): List<Pair<ProductSeed, String>> = if (kind == WEEKLY) {
        d.products.filter { it.promo != null }.map { it to displayPrice(it.promo!!) }
    } else {
        d.coupons.flatMap { c -> c.upcs.mapNotNull { d.product(it) }.map { it to "Save ${displayPrice(c.value)} with a digital coupon" } }.distinctBy { it.first.upc }
    }

    fun itemId(circularId: Long, product: ProductSeed) = circularId * 1000 + d.products.indexOf(product)

    route("GET", "/mobileweeklyad/api/v1/circulars") { r ->
        d.requireBanner(r.q("banner"))
        val store = d.store(r.q("division"), r.q("store")) ?: throw Failure(404, "No such store.")
        val start = weekStart()
        mapOf("data" to listOf(WEEKLY to "This week's ad", DIGITAL to "Digital deals").map { (kind, title) ->
            val id = start.toEpochDay() * 10 + kind
            mapOf(
                "circularId" to id, "flyerId" to id, "title" to title, "thumbnailUrl" to "${r.baseUrl}/images/circular/$id.png",
                "imageUrl" to "${r.baseUrl}/images/circular/$id.png", "startDate" to millis(start), "endDate" to millis(start.plusDays(7)) - 1,
                "flyerDivision" to store.division, "primaryCircular" to (kind == WEEKLY)
            )
        })
    }

    route("GET", "/mobileweeklyad/api/v1/circulars/{circularId}/items") { r ->
        val circularId = r.path("circularId").toLongOrNull() ?: throw Failure(404, "No such circular.")
        val store = d.store(r.q("division"), r.q("store")) ?: throw Failure(404, "No such store.")
        val start = weekStart()
        mapOf("data" to items(kindOf(circularId)).map { (product, price) ->
            val department = d.department(product)
            mapOf(
                "circularItemId" to itemId(circularId, product), "categoryId" to department.id.toLong(), "categoryName" to department.name,
                "title" to product.description, "description" to "${product.brand} ${product.description}, ${product.size}",
                "priceString" to price, "imageFile" to "${r.baseUrl}/images/product/${product.upc}.png",
                "thumbnailFile" to "${r.baseUrl}/images/product/${product.upc}.png", "startDate" to millis(start),
                "endDate" to millis(start.plusDays(7)) - 1, "upcs" to listOf(product.upc),
                "relevanceScore" to if (product.upc in store.outOfStock) "0" else "1", "canBeAddedToList" to true
            )
        })
    }

    // The print page: the circular's items in a grid of two columns, as tap areas.
    route("GET", "/mobileweeklyad/api/v1/flyers/{flyerId}/items") { r ->
        if (r.q("access_token").isNullOrBlank()) throw Failure(401, "An access token is required.")
        val flyerId = r.path("flyerId").toLongOrNull() ?: throw Failure(404, "No such flyer.")
        items(kindOf(flyerId)).mapIndexed { i, (product, price) ->
            mapOf(
                "left" to (i % 2) * 500.0, "top" to (i / 2) * 400.0, "width" to 480.0, "height" to 380.0, "item_type" to 1,
                "sku" to itemId(flyerId, product), "name" to product.description, "description" to price, "web_url" to "",
                "video_url" to "", "video_type" to 0
            )
        }
    }
}

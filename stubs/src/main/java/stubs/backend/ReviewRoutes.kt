/*
 * Stand-in for the reviews service that the app's Bazaarvoice SDK stand-in reads (its base URL is
 * this server's URL + "/reviews", set as bazaarvoice.{environment}.url): a product's review
 * statistics, computed from the reviews that the data gives some products, and its reviews, newest
 * first, a page at a time. No vendor code.
 */
package stubs.backend

/** One review of a product in the data; [date] is the day it was written (yyyy-MM-dd). */
class ReviewSeed(val rating: Int = 0, val title: String = "", val text: String = "", val nickname: String = "", val date: String = "")

internal fun BackendStandInServer.reviewRoutes() {
    val d = data

    // The service names a product by its UPC and check digit; a product the catalog lacks is a 404.
    fun reviews(r: Request): List<ReviewSeed> =
        (d.product(r.path("id").dropLast(1)) ?: throw Failure(404, "No such product.")).reviews.sortedByDescending { it.date }

    fun reviewJson(review: ReviewSeed) = mapOf(
        "rating" to review.rating, "title" to review.title, "reviewText" to review.text,
        "userNickname" to review.nickname, "submissionTime" to review.date
    )

    // The product with what the call includes: the statistics of all its reviews, and its first reviews.
    route("GET", "/reviews/products/{id}") { r ->
        val reviews = reviews(r)
        val product = mutableMapOf<String, Any>("id" to r.path("id"))
        if (r.q("statistics") == "true") {
            val count = reviews.size
            product["reviewStatistics"] = mapOf(
                "averageOverallRating" to if (count == 0) 0.0 else reviews.sumOf { it.rating } / count.toDouble(),
                "totalReviewCount" to count,
                "ratingDistribution" to listOf("one", "two", "three", "four", "five").withIndex()
                    .associate { (i, stars) -> stars + "StarCount" to reviews.count { it.rating == i + 1 } }
            )
        }
        product["reviews"] = reviews.take(r.q("reviews")?.toInt() ?: 0).map(::reviewJson)
        mapOf("results" to listOf(product))
    }

    // A page of the product's reviews: limit reviews from offset; past the end the page is empty.
    route("GET", "/reviews/products/{id}/reviews") { r ->
        val limit = r.q("limit")?.toInt() ?: 10
        val offset = r.q("offset")?.toInt() ?: 0
        if (limit < 1 || offset < 0) throw Failure(400, "limit must be positive and offset not negative.")
        val reviews = reviews(r)
        mapOf("results" to reviews.drop(offset).take(limit).map(::reviewJson), "totalResults" to reviews.size)
    }
}

package com.taltelin.bedrock.logic

/**
 * The type of this next function must match the result of the function on which it is called
 */
infix fun <In, Between, Out> ((In) -> Between).then(next: (Between) -> Out): (In) -> Out = { next(this(it)) }

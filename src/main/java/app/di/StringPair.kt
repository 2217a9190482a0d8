/*
 * An immutable pair of two strings with value equality. equals compares first and then second, and
 * hashCode combines them as 31 * first.hashCode() + second.hashCode(), so equal pairs hash alike.
 */
package app.di

import com.solretra.zfdcegdky.np.NPStringFog

/**
 * 通用的双值元组结构。
 * 用于简单的数据传输，不包含业务逻辑。
 */
class StringPair(
    val first: String,
    val second: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StringPair) return false

        if (first != other.first) return false
        if (second != other.second) return false

        return true
    }

    override fun hashCode(): Int {
        var result = first.hashCode()
        result = 31 * result + second.hashCode()
        return result
    }

    override fun toString(): String {
        // appendAndClose receives a builder already holding first, plus second and ')' as the
        // closing character.
        return MessageFormatter.appendAndClose(
            StringBuilder(NPStringFog.decode("")).append(first).append(NPStringFog.decode("")),
            second,
            ')'
        )
    }
}

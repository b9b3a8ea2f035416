// Stand-in for PultusORM's PultusORMCondition: rows whose field equals a value.
package ninja.sakib.pultusorm.core

/**
 * Matches one field by equality only, unlike PultusORM's Builder, which chains several
 * comparisons.
 */
class PultusORMCondition(field: String, value: Any) {
    internal val clause = "\"" + field + "\" = ?"
    internal val args = arrayOf(if (value is Boolean) (if (value) "1" else "0") else value.toString())
}

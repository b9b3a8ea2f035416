// Stand-in for PultusORM's PultusORMUpdater (obfuscated c): new field values, for the rows a condition selects (all rows without one).
package ninja.sakib.pultusorm.core

class c(internal val values: Map<String, Any?>, internal val condition: b? = null)

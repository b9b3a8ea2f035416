// Stand-in for PultusORM's PultusORMUpdater: new field values, for the rows a condition selects (all rows without one).
package ninja.sakib.pultusorm.core

/**
 * Built from a finished map here, unlike PultusORM's Builder with set() and condition().
 */
class PultusORMUpdater(internal val values: Map<String, Any?>, internal val condition: PultusORMCondition? = null)

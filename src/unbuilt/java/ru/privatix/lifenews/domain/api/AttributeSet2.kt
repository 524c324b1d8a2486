/*
 * Stores a list of attributes keyed by a type id that a shared registry assigns per runtime class.
 * Storage grows step by step: an empty map, then a single-entry map, then an array map once a
 * second distinct type id appears. An attribute whose type id matches the single stored one
 * replaces it.
 */
package ru.privatix.lifenews.domain.api

class AttributeSet2(list: List<Attribute>) : AttributeOwner() {

    companion object {
        val companion: AttributeTypeRegistry<Attribute> = AttributeTypeRegistry()
        val empty = AttributeSet2(emptyList())
    }

    init { // attribute set
        attributes = EmptyAttributeMap
        list.forEach {
            val typeId = companion.typeId(it::class)

            when (attributes.count()) {
                0 -> /* Zero */ attributes = SingleAttributeMap(it, typeId)
                1 -> { /* One Element to Attribute Set */
                    val current = attributes as SingleAttributeMap<Attribute>
                    val currentTypeId = current.attributeId
                    if (currentTypeId == typeId) /* same ID */
                        attributes = SingleAttributeMap(it, typeId)
                    else { /* Grow up to Map */
                        val map = AttributeArrayMap<Attribute>()
                        attributes = map
                        // The existing entry is copied in first, because switching to the array
                        // map would otherwise drop it.
                        map.put(currentTypeId, current.value)
                        attributes.put(typeId, it)
                    }
                }
                else -> attributes.put(typeId, it)
            }
        }
    }

}

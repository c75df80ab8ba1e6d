/*
 * Builds fourteen fixed rectangular grids of small byte codes and exposes them through one shared
 * constant. The static factory `buildTables` creates the nested arrays from literals, and the
 * `tables` field stores one copy of them. Grid sizes differ from one grid to the next, so callers
 * read grid height and width from the arrays themselves. Within each grid, every row has the same
 * length. All codes lie between 0 and 10 inclusive.
 */
package com.valroto.move;

/**
 * Serves only as a holder for the table data and has no abstract methods. The static method here
 * is not inherited by implementing classes, so it must be called as `MoveTables.buildTables()`.
 * The `tables` field is inherited, so implementing classes can use it by its simple name.
 */
public interface MoveTables {

    // 14 grids of cell codes, indexed as [grid][row][column]
    static byte[][][] buildTables() {
        // Each call allocates a complete new set of arrays, so a caller that needs a private copy
        // to change can call this again. The grids are indexed as grid, then row, then column, and
        // their sizes are not uniform, so code must not assume one fixed size. By grid index, the
        // sizes in rows by columns are: 0 is 5x10, 1 is 8x6, 2 is 8x7, 3 is 9x10, 4 is 11x6, 5 is
        // 9x11, 6 is 8x9, 7 is 9x9, 8 is 8x9, 9 is 12x11, 10 is 8x14, 11 is 10x9, 12 is 7x14 and
        // 13 is 10x11. For example, `tables[0][2][3]` is 8 and `tables[0].length` is 5.
        return new byte[][][]{
                new byte[][]{
                        new byte[]{ // 0
                                1, 1, 1, 1, 1, 1, 1, 1, 1, 0
                        },
                        new byte[]{ // 1
                                1, 0, 0, 0, 0, 0, 0, 0, 1, 1
                        },
                        new byte[]{ // 2
                                1, 2, 3, 8, 7, 0, 0, 0, 0, 1
                        },
                        new byte[]{ // 3
                                1, 1, 1, 2, 5, 3, 5, 8, 7, 1
                        },
                        new byte[]{ // 4
                                0, 0, 1, 1, 1, 1, 1, 1, 1, 1
                        },
                },
                new byte[][]{
                        new byte[]{ // 0
                                0, 1, 1, 1, 1, 0
                        },
                        new byte[]{ // 1
                                1, 5, 2, 0, 0, 1
                        },
                        new byte[]{ // 2
                                0, 1, 1, 0, 0, 1
                        },
                        new byte[]{ // 3
                                1, 0, 0, 0, 0, 1
                        },
                        new byte[]{ // 4
                                1, 0, 0, 0, 0, 1
                        },
                        new byte[]{ // 5
                                1, 2, 0, 0, 5, 1
                        },
                        new byte[]{ // 6
                                0, 1, 2, 5, 1, 0
                        },
                        new byte[]{ // 7
                                0, 0, 1, 1, 0, 0
                        },
                },
                new byte[][]{
                        new byte[]{ // 0
                                0, 1, 1, 1, 1, 1, 0
                        },
                        new byte[]{ // 1
                                1, 0, 0, 3, 0, 0, 1
                        },
                        new byte[]{ // 2
                                1, 8, 0, 5, 0, 0, 1
                        },
                        new byte[]{ // 3
                                0, 1, 0, 1, 0, 0, 1
                        },
                        new byte[]{ // 4
                                1, 0, 0, 5, 0, 0, 1
                        },
                        new byte[]{ // 5
                                1, 8, 0, 8, 0, 5, 1
                        },
                        new byte[]{ // 6
                                1, 3, 0, 3, 1, 1, 0
                        },
                        new byte[]{ // 7
                                0, 1, 1, 1, 0, 0, 0
                        },
                },
                new byte[][]{
                        new byte[]{ // 0
                                0, 0, 0, 1, 1, 1, 1, 0, 0, 0
                        },
                        new byte[]{ // 1
                                0, 0, 1, 0, 8, 6, 0, 1, 0, 0
                        },
                        new byte[]{ // 2
                                0, 1, 0, 0, 1, 1, 0, 0, 1, 0
                        },
                        new byte[]{ // 3
                                1, 8, 6, 0, 0, 0, 0, 6, 8, 1
                        },
                        new byte[]{ // 4
                                0, 1, 1, 1, 1, 1, 1, 1, 1, 0
                        },
                        new byte[]{ // 5
                                1, 3, 2, 0, 0, 0, 0, 0, 2, 1
                        },
                        new byte[]{ // 6
                                0, 1, 1, 2, 0, 0, 0, 1, 1, 0
                        },
                        new byte[]{ // 7
                                0, 0, 0, 1, 3, 1, 1, 0, 0, 0
                        },
                        new byte[]{ // 8
                                0, 0, 0, 0, 1, 0, 0, 0, 0, 0
                        },
                },
                new byte[][]{
                        new byte[]{ // 0
                                0, 0, 0, 1, 1, 1
                        },
                        new byte[]{ // 1
                                0, 0, 0, 1, 2, 1
                        },
                        new byte[]{ // 2
                                0, 0, 1, 1, 6, 1
                        },
                        new byte[]{ // 3
                                0, 1, 1, 2, 3, 1
                        },
                        new byte[]{ // 4
                                1, 1, 0, 8, 1, 1
                        },
                        new byte[]{ // 5
                                1, 0, 0, 1, 1, 0
                        },
                        new byte[]{ // 6
                                1, 1, 2, 3, 1, 1
                        },
                        new byte[]{ // 7
                                0, 1, 1, 8, 0, 1
                        },
                        new byte[]{ // 8
                                0, 0, 1, 1, 2, 1
                        },
                        new byte[]{ // 9
                                0, 0, 0, 1, 6, 1
                        },
                        new byte[]{ // 10
                                0, 0, 0, 1, 1, 1
                        },
                },
                new byte[][]{
                        new byte[]{ // 0
                                1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1
                        },
                        new byte[]{ // 1
                                1, 3, 6, 2, 0, 0, 0, 8, 6, 5, 1
                        },
                        new byte[]{ // 2
                                1, 1, 1, 1, 0, 1, 1, 1, 1, 1, 1
                        },
                        new byte[]{ // 3
                                0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0
                        },
                        new byte[]{ // 4
                                0, 1, 1, 0, 1, 1, 1, 0, 0, 0, 0
                        },
                        new byte[]{ // 5
                                0, 1, 0, 0, 0, 6, 1, 0, 0, 0, 0
                        },
                        new byte[]{ // 6
                                0, 1, 3, 1, 8, 2, 1, 0, 0, 0, 0
                        },
                        new byte[]{ // 7
                                0, 1, 5, 1, 2, 1, 1, 0, 0, 0, 0
                        },
                        new byte[]{ // 8
                                0, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0
                        },
                },
                new byte[][]{
                        new byte[]{ // 0
                                0, 0, 1, 1, 0, 0, 0, 0, 0
                        },
                        new byte[]{ // 1
                                0, 1, 2, 0, 1, 1, 1, 1, 0
                        },
                        new byte[]{ // 2
                                0, 0, 1, 0, 1, 8, 0, 3, 1
                        },
                        new byte[]{ // 3
                                0, 1, 0, 8, 1, 3, 0, 1, 0
                        },
                        new byte[]{ // 4
                                1, 0, 0, 7, 3, 2, 0, 1, 0
                        },
                        new byte[]{ // 5
                                0, 1, 0, 2, 1, 8, 0, 1, 0
                        },
                        new byte[]{ // 6
                                0, 1, 7, 8, 1, 3, 2, 3, 1
                        },
                        new byte[]{ // 7
                                0, 0, 1, 1, 0, 1, 1, 1, 0
                        },
                },
                new byte[][]{
                        new byte[]{ // 0
                                0, 1, 1, 1, 1, 0, 1, 1, 1
                        },
                        new byte[]{ // 1
                                0, 1, 5, 0, 1, 1, 1, 8, 1
                        },
                        new byte[]{ // 2
                                1, 1, 1, 0, 0, 0, 0, 4, 1
                        },
                        new byte[]{ // 3
                                1, 0, 0, 0, 6, 0, 0, 10, 1
                        },
                        new byte[]{ // 4
                                1, 0, 0, 0, 2, 0, 0, 4, 1
                        },
                        new byte[]{ // 5
                                1, 4, 0, 0, 6, 0, 0, 1, 1
                        },
                        new byte[]{ // 6
                                1, 8, 0, 0, 10, 0, 0, 0, 1
                        },
                        new byte[]{ // 7
                                1, 5, 0, 0, 6, 0, 0, 2, 1
                        },
                        new byte[]{ // 8
                                1, 1, 1, 1, 1, 1, 1, 1, 1
                        },
                },
                new byte[][]{
                        new byte[]{ // 0
                                0, 0, 1, 1, 1, 1, 1, 0, 0
                        },
                        new byte[]{ // 1
                                0, 1, 1, 0, 4, 0, 1, 1, 0
                        },
                        new byte[]{ // 2
                                1, 1, 5, 0, 3, 0, 0, 1, 1
                        },
                        new byte[]{ // 3
                                1, 0, 2, 0, 10, 0, 0, 4, 1
                        },
                        new byte[]{ // 4
                                1, 6, 3, 0, 1, 0, 0, 3, 1
                        },
                        new byte[]{ // 5
                                1, 1, 8, 2, 4, 10, 10, 1, 1
                        },
                        new byte[]{ // 6
                                0, 1, 1, 5, 8, 6, 1, 1, 0
                        },
                        new byte[]{ // 7
                                0, 0, 1, 1, 1, 1, 1, 0, 0
                        },
                },
                new byte[][]{
                        new byte[]{ // 0
                                0, 0, 0, 0, 1, 1, 1, 0, 0, 0, 0
                        },
                        new byte[]{ // 1
                                1, 1, 1, 0, 1, 0, 1, 0, 1, 1, 1
                        },
                        new byte[]{ // 2
                                1, 4, 1, 0, 1, 0, 1, 0, 1, 7, 1
                        },
                        new byte[]{ // 3
                                1, 8, 1, 0, 1, 7, 1, 0, 1, 8, 1
                        },
                        new byte[]{ // 4
                                1, 5, 1, 0, 1, 4, 1, 0, 1, 3, 1
                        },
                        new byte[]{ // 5
                                1, 6, 1, 1, 1, 5, 1, 1, 1, 6, 1
                        },
                        new byte[]{ // 6
                                1, 9, 0, 0, 0, 3, 0, 0, 0, 2, 1
                        },
                        new byte[]{ // 7
                                1, 1, 0, 0, 0, 2, 0, 0, 0, 1, 1
                        },
                        new byte[]{ // 8
                                0, 1, 1, 1, 0, 6, 0, 1, 1, 1, 0
                        },
                        new byte[]{ // 9
                                0, 0, 0, 1, 0, 1, 2, 1, 0, 0, 0
                        },
                        new byte[]{ // 10
                                0, 0, 0, 1, 0, 1, 9, 1, 0, 0, 0
                        },
                        new byte[]{ // 11
                                0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0
                        },
                },
                new byte[][]{
                        new byte[]{ // 0
                                0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1
                        },
                        new byte[]{ // 1
                                0, 0, 0, 0, 0, 0, 0, 1, 4, 6, 0, 3, 7, 1
                        },
                        new byte[]{ // 2
                                0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1
                        },
                        new byte[]{ // 3
                                0, 1, 1, 6, 7, 0, 0, 7, 8, 2, 0, 0, 0, 1
                        },
                        new byte[]{ // 4
                                1, 1, 3, 7, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1
                        },
                        new byte[]{ // 5
                                1, 2, 8, 1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0
                        },
                        new byte[]{ // 6
                                1, 4, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0
                        },
                        new byte[]{ // 7
                                1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
                        },
                },
                new byte[][]{
                        new byte[]{ // 0
                                0, 0, 0, 1, 1, 1, 0, 0, 0
                        },
                        new byte[]{ // 1
                                0, 0, 0, 1, 7, 1, 0, 0, 0
                        },
                        new byte[]{ // 2
                                0, 0, 0, 1, 3, 1, 0, 0, 0
                        },
                        new byte[]{ // 3
                                1, 1, 1, 1, 6, 1, 1, 1, 1
                        },
                        new byte[]{ // 4
                                1, 8, 1, 1, 8, 1, 1, 2, 1
                        },
                        new byte[]{ // 5
                                1, 6, 0, 0, 5, 0, 0, 4, 1
                        },
                        new byte[]{ // 6
                                1, 5, 0, 0, 3, 0, 0, 6, 1
                        },
                        new byte[]{ // 7
                                1, 1, 2, 0, 7, 0, 2, 1, 1
                        },
                        new byte[]{ // 8
                                0, 1, 1, 1, 4, 1, 1, 1, 0
                        },
                        new byte[]{ // 9
                                0, 0, 0, 1, 1, 1, 0, 0, 0
                        },
                },
                new byte[][]{
                        new byte[]{ // 0
                                0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0
                        },
                        new byte[]{ // 1
                                0, 1, 1, 0, 2, 7, 0, 0, 6, 9, 0, 1, 1, 0
                        },
                        new byte[]{ // 2
                                0, 1, 0, 0, 9, 3, 0, 0, 8, 3, 0, 0, 1, 0
                        },
                        new byte[]{ // 3
                                1, 1, 0, 0, 7, 6, 0, 0, 4, 5, 0, 0, 1, 1
                        },
                        new byte[]{ // 4
                                0, 1, 1, 1, 2, 8, 1, 1, 5, 4, 1, 1, 1, 0
                        },
                        new byte[]{ // 5
                                0, 0, 0, 1, 9, 1, 1, 1, 1, 3, 1, 0, 0, 0
                        },
                        new byte[]{ // 6
                                0, 0, 0, 1, 1, 1, 0, 0, 1, 1, 1, 0, 0, 0
                        },
                },
                new byte[][]{
                        new byte[]{ // 0
                                1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1
                        },
                        new byte[]{ // 1
                                1, 10, 0, 0, 0, 2, 0, 0, 0, 4, 1
                        },
                        new byte[]{ // 2
                                1, 4, 0, 0, 0, 8, 0, 0, 0, 10, 1
                        },
                        new byte[]{ // 3
                                1, 7, 0, 0, 0, 3, 0, 0, 0, 7, 1
                        },
                        new byte[]{ // 4
                                1, 10, 0, 0, 0, 10, 0, 0, 0, 3, 1
                        },
                        new byte[]{ // 5
                                1, 3, 0, 0, 0, 1, 0, 0, 0, 2, 1
                        },
                        new byte[]{ // 6
                                1, 4, 0, 0, 0, 0, 0, 0, 0, 8, 1
                        },
                        new byte[]{ // 7
                                1, 1, 0, 0, 0, 1, 0, 0, 0, 1, 1
                        },
                        new byte[]{ // 8
                                0, 1, 1, 0, 1, 1, 1, 0, 1, 1, 1
                        },
                        new byte[]{ // 9
                                0, 0, 1, 1, 1, 0, 1, 1, 1, 0, 0
                        },
                },
        };
    }

    /**
     * Is implicitly public, static and final, and is filled once when the interface is first
     * initialized. Because its value comes from a method call and is not a compile-time constant,
     * reading it triggers that initialization. `final` fixes only the outer reference, not the
     * contents. A write such as `tables[g][r][c] = x` changes the single shared instance that
     * every reader sees. Valid grid indices run from 0 to `tables.length - 1`, which is 13. Any
     * row or column index must be checked against the lengths of that grid, or an
     * `ArrayIndexOutOfBoundsException` follows.
     */
    byte[][][] tables = buildTables();

}

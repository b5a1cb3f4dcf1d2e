/*
 * Carries the movie id and sub-movie id scraped from a page to fetchSubIds.
 */
package com.belnovio.videoparser;

/**
 * 迅雷看看
 */
final class MovieIds {
    final KankanParser owner;
    
    MovieIds(KankanParser paramKankanParser) {
        this.owner = paramKankanParser;
    }

    public String movieId;
   
    public String subMovieId;
}

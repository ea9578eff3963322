/*
 * Reads timer trace files line by line and keeps only tab-separated lines whose class field is
 * VWTimerLog and whose tag field is ORB. Each kept line goes to a SessionData keyed by session id,
 * which updates its own counters and the outer analyzer's totals. After processFile,
 * getHeaderOnly, getSessionDesc and toString build report text and cache it on first call, so
 * calling them earlier fixes the output as empty. main analyzes every named file, prints each
 * summary, then counts session ids shared by each pair of files.
 */
package filenet.pe.peorb.test;

import filenet.vw.base.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

public class ORBSessionTimerAnalyzer 
{
   /**
    * Column widths for formatString. Longer values are not cut, so an oversized value pushes the
    * rest of its row right.
    */
   private static final int IDLEN = 44;
   private static final int NLEN = 12;
   private static final int RPCLEN = 46;
   private static final int INIT_USERLEN = 20;
   /**
    * getHEADER reads this width only once, because HEADER is cached after the first call.
    */
   private static int USERLEN = INIT_USERLEN;
   private static String HEADER = null;
   /**
    * Parses the first field, such as 2006.10.13 16:10:44.374. This single static instance serves
    * every analyzer.
    */
   private static SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.S"); // for parsing time traces
   /**
    * Field indexes into a split trace line. Field 5 is searched for the words starts or stops, and
    * field 6 is parsed as a duration in ms.
    */
   private static final int I_DATE = 0;
   private static final int I_CLASSNAME = 1;
   private static final int I_ORB = 2;
   private static final int I_ID = 3;
   private static final int I_RPC = 4;
   private static final int I_STARTSTOP = 5;
   private static final int I_DURATION = 6;

   private static String getLongString(long v)
   {
      // Left-aligns the decimal text in NLEN columns, so 484 becomes "484" followed by nine
      // spaces.
      return formatString(Long.toString(v), NLEN);
   }

   private static String formatString(String s, int len)
   {
      StringBuffer buf = new StringBuffer();
      buf.append(s);
      // n is negative when s is longer than len, so the loop adds nothing. A null s is appended as
      // "null", which is how unset RPC fields appear in the report.
      int n = len - buf.length();
      for (; n>0; --n)
         buf.append(' ');
      return buf.toString();
   }

   private static String getHEADER()
   {
      if (HEADER == null)
      {
         // Column order must match SessionData.toString, or the header labels will not line up
         // with the values.
         HEADER = "\n\n" + 
         formatString("OrbID", IDLEN)+
         formatString("User", USERLEN)+
         formatString("Max Proc", NLEN) +
         formatString("RPC", RPCLEN)+
         formatString("Max Idle", NLEN) +
         formatString("RPC", RPCLEN)+
         formatString("#Starts", NLEN) +
         formatString("#Stops", NLEN)+
         formatString("First Start RPC", RPCLEN)+
         formatString("Last Stop RPC", RPCLEN)+
         formatString("Was working on RPC", RPCLEN)+
         "Currently working RPC" +"\n";
      }
      return HEADER;
   }

   /**
    * Counts stop lines by whole seconds of duration, capped at index 5. For example, 2499 ms gives
    * index 2, while 5000 ms and 7300 ms both give index 5.
    */
   protected long[] m_rpcTimeBuckets = {0, 0, 0, 0, 0, 0};
   protected long m_numStarts = 0;
   protected long m_numStops = 0;
   /**
    * Totals across all sessions, updated from SessionData.process through the outer instance.
    */
   protected long m_numWereInProgress = 0;
   /**
    * Goes up on every start and down only on a stop in a session that has already seen a start.
    */
   protected long m_numStillInProgress = 0;
   protected long m_maxProcessingTime = 0;
   protected long m_maxIdleTime = 0;
   /**
    * Set from the first and the last matching line, so elapsed time follows line order, not the
    * smallest and largest timestamps.
    */
   Date m_initialDate = null, m_finalDate = null;
   // key=ID, data=SessionData
   TreeMap m_sessions = new TreeMap();

   /**
    * A non-static inner class, so process can change the enclosing analyzer's totals as well as
    * its own fields.
    */
   class SessionData
   {
      public String id; // key
      public String user;
      public String orbId;
      public String firstStartRPC = null;
      public String lastStopRPC = null;
      public long numStarts = 0;
      public long numStops = 0;
      public boolean wasWorking = false;
      public boolean stillWorking = true; // assume working until stops=starts
      public long maxIdleTime = 0;
      public long maxProcessingTime = 0;
      public String rpcMaxIdleTime = null;
      public String rpcMaxProcessingTime = null;
      public String lastRPC = null; // for WasWorking case, this is the current RPC
      public String wasWorkingOnRPC = null; // for WasWorking case
      private String m_desc = null;

      public String toString()
      {
         // Cached on first call. Lines processed after that do not change the text.
         if (m_desc ==null)
         {
            StringBuffer buf = new StringBuffer();
            buf.append(formatString(orbId, IDLEN)).append(formatString(user, USERLEN)).
            append(getLongString(maxProcessingTime)).
            append(formatString(rpcMaxProcessingTime, RPCLEN)).
            append(getLongString(maxIdleTime)).
            append(formatString(rpcMaxIdleTime, RPCLEN)).
            append(getLongString(numStarts)).
            append(getLongString(numStops)).
            append(formatString(firstStartRPC, RPCLEN)).
            append(formatString(lastStopRPC, RPCLEN)).
            append(formatString((wasWorking? wasWorkingOnRPC : "N/A"), RPCLEN)).
            append(stillWorking? lastRPC : "N/A");
            m_desc = buf.toString();
         }
         return m_desc;
      }

      /**
       * @param id session ID in the form orbId[:user]
       */
      public SessionData(String id)
      {
         this.id = id;
         // With no colon, user stays null and prints as "null". With "a:b:c", user is "b" and the
         // rest is ignored.
         String[] objs = id.split(":");
         this.orbId = objs[0];
         if (objs.length>1)
            this.user = objs[1];
      }

      public void process(String[] tokens)
      {
         this.lastRPC = tokens[I_RPC]; // last RPC reported
         // A non-numeric duration throws here, before any counter changes. The exception leaves
         // processFile, but the sessions built from earlier lines are kept.
         long processingTime = Long.parseLong(tokens[I_DURATION]);
         // The start and stop checks are independent ifs matched by substring, so a field
         // containing both words would run both branches.
         if (tokens[I_STARTSTOP].indexOf("starts")>=0)
         {
            if (this.firstStartRPC==null)
               this.firstStartRPC = this.lastRPC;
            ++this.numStarts;
            ++ORBSessionTimerAnalyzer.this.m_numStarts;
            ++ORBSessionTimerAnalyzer.this.m_numStillInProgress;
            this.stillWorking = true;
            // check for max idle time
            if (this.maxIdleTime==0 || processingTime>this.maxIdleTime)
            {
               this.maxIdleTime = processingTime;
               this.rpcMaxIdleTime = this.lastRPC;
            }
            if (ORBSessionTimerAnalyzer.this.m_maxIdleTime==0 ||
                        processingTime>ORBSessionTimerAnalyzer.this.m_maxIdleTime)
               ORBSessionTimerAnalyzer.this.m_maxIdleTime = processingTime;
         }

         if (tokens[I_STARTSTOP].indexOf("stops")>=0)
         {
            // A stop with no earlier start for this session means the RPC was already running when
            // the trace began. Every such stop adds to m_numWereInProgress; two stops and no
            // starts add 2.
            if (this.firstStartRPC==null)
            {
               this.wasWorkingOnRPC = this.lastRPC;
               ++ORBSessionTimerAnalyzer.this.m_numWereInProgress;
               this.wasWorking = true;
            }
            else
            {
               // Balances the increment made by the matching start. The lone stops above never
               // touch this count.
               --ORBSessionTimerAnalyzer.this.m_numStillInProgress;
               this.stillWorking = false;
            }
            this.lastStopRPC = this.lastRPC; // last stop info
            ++this.numStops;
            ++ORBSessionTimerAnalyzer.this.m_numStops;
            // check for max proc time
            if (processingTime>this.maxProcessingTime)
            {
               this.maxProcessingTime = processingTime;
               this.rpcMaxProcessingTime = this.lastRPC;
            }
            if (processingTime>ORBSessionTimerAnalyzer.this.m_maxProcessingTime)
               ORBSessionTimerAnalyzer.this.m_maxProcessingTime = processingTime;
            // one bucket per whole second, the last one holds everything >5sec
            int buckNo = (int)(processingTime/1000);
            if (buckNo > 5) buckNo = 5;
            ++ORBSessionTimerAnalyzer.this.m_rpcTimeBuckets[buckNo];
         }
      }
   }

   protected String getFileName() { return m_fileName; }
   private String m_fileName = null;
   /**
    * Only checks that the file exists. Reading is left to processFile.
    */
   public ORBSessionTimerAnalyzer(String fileName) throws IllegalArgumentException
   {
      m_fileName = fileName;
      if (!new File(fileName).exists())
         throw new IllegalArgumentException(fileName + " does not exist!");
   }

   protected void processFile() throws Exception
   {
      BufferedReader reader = null;
      try
      {
         reader = new BufferedReader(new FileReader(m_fileName));
         String line = null;
         int n = 0;
         while ((line=reader.readLine())!=null)
         {
            ++n;
            String[] tokens = StringUtils.split(line, "\t");
            // Lines with fewer than seven fields, or with other class or tag values, are skipped
            // and leave the dates unchanged.
            if (tokens.length<7 || !tokens[I_CLASSNAME].equals("VWTimerLog") ||
                     !tokens[I_ORB].equals("ORB"))
            {
               continue;
            }

            // A date that cannot be parsed throws and ends processing of this file.
            m_finalDate = df.parse(tokens[I_DATE]);
            if (m_initialDate == null)
               m_initialDate = m_finalDate;
            String id = tokens[I_ID];
            // The first line seen for an id creates its SessionData. Later lines for the same id
            // update that same object.
            if (m_sessions.containsKey(id)==false)
            {
               SessionData data = new SessionData(id);
               data.process(tokens);
               m_sessions.put(id, data);
            }
            else
            {
               SessionData data = (SessionData)m_sessions.get(tokens[I_ID]);
               data.process(tokens);
            }
         }
      }
      finally
      {
         // Errors from close are ignored so they cannot replace an exception thrown in the loop.
         if (reader != null)
            try { reader.close(); } catch (Exception e){}
      }
   }

   private String m_results = null;

   private String m_headerDesc = null;

   protected String getHeaderOnly()
   {
      // Cached, so this must run after processFile. Otherwise every figure stays zero for good.
      if (m_headerDesc == null)
      {
         StringBuffer buf = new StringBuffer();
         buf.append("\n--------------------------------------------------------------------");
         buf.append("\nAnalyzing ").append(m_fileName);
         buf.append("\n--------------------------------------------------------------------");
         // Elapsed time is zero if the file held no matching lines, since both dates stay
         // null.
         long elapsedTime = (this.m_initialDate == null || this.m_finalDate == null) ? 0 :
            this.m_finalDate.getTime() - this.m_initialDate.getTime();
         buf.append("\nTime elapsed = ").append(elapsedTime).append(" ms").
         append("\n# of objects = ").append(this.m_sessions.size()).
         append("\nmax Processing Time = ").append(this.m_maxProcessingTime).append(" ms").
         append("\nmax Idle Time = ").append(this.m_maxIdleTime).append(" ms").
         append("\n\n# RPCs started = ").append(this.m_numStarts).
         append("\n# RPCs stopped = ").append(this.m_numStops).
         append("\n# RPCs were in progress = ").append(this.m_numWereInProgress).
         append("\n# RPCs are still in progress = ").append(this.m_numStillInProgress).
         append("\nAvg # of RPCs per second = ").append(elapsedTime > 0 ? 1000*m_numStarts/elapsedTime : 0).
         append("\n\n0-1sec      1-2sec      2-3sec      3-4sec      4-5sec      >5sec\n").
         append(getLongString(this.m_rpcTimeBuckets[0])). // 0-1sec
         append(getLongString(this.m_rpcTimeBuckets[1])). // 1-2sec
         append(getLongString(this.m_rpcTimeBuckets[2])). // 2-3sec
         append(getLongString(this.m_rpcTimeBuckets[3])). // 3-4sec
         append(getLongString(this.m_rpcTimeBuckets[4])). // 4-5sec
         append(getLongString(this.m_rpcTimeBuckets[5])). // >5sec
         append("\n");
         m_headerDesc = buf.toString();
      }
      return m_headerDesc;
   }

   private String m_SessionsDesc = null;

   protected String getSessionDesc()
   {
      if (m_SessionsDesc==null)
      {
         StringBuffer buf = new StringBuffer();
         buf.append(getHEADER());
         // Uses SessionData.toString, which is itself cached per session.
         Iterator iter = this.m_sessions.values().iterator();
         while (iter.hasNext())
         {
            SessionData data = (SessionData)iter.next();
            buf.append("\n").append(data);
         }
         m_SessionsDesc = buf.toString();
      }
      return m_SessionsDesc;
   }

   public String toString()
   {
      // Joins the two cached parts, so the result matches what they returned on their first calls.
      if (m_results==null)
         m_results = getHeaderOnly() + getSessionDesc();
      return m_results;
   }

   protected boolean contains(String id)
   {
      return m_sessions.containsKey(id);
   }

   /**
    * Returns this analyzer's ids that also appear in another, in this analyzer's sorted order.
    * Returns null when another is null.
    */
   public String[] getCommonObjects(ORBSessionTimerAnalyzer another)
   {
      if (another==null) return null;
      Vector v = new Vector();
      Iterator iter = m_sessions.keySet().iterator();
      while (iter.hasNext())
      {
         String key = (String)iter.next();
         if (another.contains(key))
            v.add(key);
      }
      return (String[])v.toArray(new String[0]);
   }

   /**
    * Ends the JVM with status 1, so main never runs past a usage request.
    */
   protected static void printUsage()
   {
      System.out.println("--------------------------------------------------------------");
      System.out.println("Usage:");
      System.out.println("ORBSessionTimerAnalyzer <file1> <file2> .. <fileN>");
      System.out.println("\nWhere fileX has the timing data as enabled by filenet.pe.rpc.timer.level=FINEST");
      System.out.println("An example of timing traces:");
      System.out.println("2006.10.13 16:10:44.374  VWTimerLog  ORB    553d5030-0aa0-422a-89a0-df3d43d67a02    orb_rpc_getIndexFields\tstops 484");
      System.out.println("2006.10.13 16:10:44.405 VWTimerLog  ORB bf49d509-d8b6-4214-bb50-759b306887e2    orb_rpc_fetchQuery\tstarts 406");
      System.out.println("For verbose output, pass -Dverbose as the JVM system property.");
      System.exit(1);
   }

   /**
    * @param args names of the timer trace files to analyze
    */
   public static void main(String[] args)
   {
      boolean verbose = System.getProperty("verbose")!=null;

      int nArgs = (args==null)? 0 : args.length;
      // With no arguments, or a first argument starting with -h, this prints usage and exits.
      if (nArgs==0 || args[0].startsWith("-h"))
         printUsage();
      ORBSessionTimerAnalyzer[] lists = new ORBSessionTimerAnalyzer[nArgs];
      for (int i=0; i<nArgs; ++i)
      {
         try
         {
            // If the constructor throws, the entry stays null and is skipped later. If processFile
            // throws, the entry keeps its partial data and is still reported.
            lists[i] = new ORBSessionTimerAnalyzer(args[i]);
            lists[i].processFile();
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }
      for (int i=0; i<nArgs; ++i)
      {
         if (lists[i]==null) continue;
         System.out.println(lists[i].getHeaderOnly());
         if (verbose)
            System.out.println(lists[i].getSessionDesc());
      }

      // Visits each unordered pair once. Three files give the pairs (0,1), (0,2) and (1,2).
      for (int i=0; i<nArgs-1; ++i)
      {
         if (lists[i]==null) continue;
         for (int j=i+1; j<nArgs; ++j)
         {
            if (lists[j]==null) continue;
            System.out.println("\n===========================================================================");
            System.out.println("Checking objects of " + lists[i].getFileName() + " in " + lists[j].getFileName());
            String[] sa = lists[i].getCommonObjects(lists[j]);
            int nItems = (sa==null)? 0 : sa.length;
            System.out.println("Number of common objects=" + nItems);
            if (verbose)
               for (int n=0; n<nItems; ++n)
                  System.out.println(sa[n]);
         }
      }
   }
}
